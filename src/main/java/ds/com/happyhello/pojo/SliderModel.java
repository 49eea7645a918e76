package ds.com.happyhello.pojo;

/**
 * One slider page: title, message and a drawable resource id.
 */
public class SliderModel {
    String title, message;
    int image;

    public SliderModel(String title, String message, int image) {
        this.title = title;
        this.message = message;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getImage() {
        return image;
    }
}
