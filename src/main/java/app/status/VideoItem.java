/*
 * Video row data; url serves as the download's relative address, its title and the saved file
 * name.
 */
package app.status;

public class VideoItem {
    public String name;
    public String thumbnailUrl;
    public String url;
}
