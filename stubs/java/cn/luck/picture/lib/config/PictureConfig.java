// Stand-in for PictureSelector's constants (cn.luck.picture.lib.config): the device gallery/camera
// library is not served here. Request code and selection modes the app uses, and the result key.
package cn.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code the app uses for the gallery by default (it also writes it as 188). */
    public static final int CHOOSE_REQUEST = 188;
    /** Pick one file. */
    public static final int SINGLE = 1;
    /** Pick several files. */
    public static final int MULTIPLE = 2;
    /** Result intent key holding the chosen files (ArrayList of LocalMedia). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
