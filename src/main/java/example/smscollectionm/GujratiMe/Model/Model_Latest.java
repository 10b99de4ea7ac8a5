/*
 * Holds one video entry as four strings: a display label, a thumbnail image file name, a video
 * file name and a category name. The constructor sets all four, and each getter or setter reads or
 * replaces a single field with no checks, so any of them may be null.
 */
package example.smscollectionm.GujratiMe.Model;

public class Model_Latest {

    String videolabel, imagename, videoname, videocategory;

    public Model_Latest(String videolabel, String imagename, String videoname, String videocategory) {
        this.videolabel = videolabel;
        this.imagename = imagename;
        this.videoname = videoname;
        this.videocategory = videocategory;
    }

    public String getVideolabel() {
        return videolabel;
    }

    public void setVideolabel(String videolabel) {
        this.videolabel = videolabel;
    }

    /**
     * The adapter appends this name to a fixed thumbnail base URL, so it should be a bare file
     * name, not a full address.
     */
    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideocategory() {
        return videocategory;
    }

    public void setVideocategory(String videocategory) {
        this.videocategory = videocategory;
    }
}
