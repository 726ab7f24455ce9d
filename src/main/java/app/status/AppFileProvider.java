package app.status;

import androidx.core.content.FileProvider;

/**
 * The app's file provider, under the authority com.jaltenor.shivay.provider. It hands out content
 * URIs for the files the app saves on external storage.
 */
public class AppFileProvider extends FileProvider {
}
