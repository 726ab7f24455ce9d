/*
 * Row data for a status image; path is appended to the image base URL and to the save folder.
 */
package app.status;

public class StatusItem {
    public String path;

    public StatusItem() {
    }


}
