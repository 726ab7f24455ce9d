/*
 * Subclasses AppFileProvider without adding members, inheriting all its behavior.
 */
package com.jaltenor.shivay;

import app.status.AppFileProvider;

public class GenericFileProvider extends AppFileProvider
{
}
