/*
 * Holds a banner's list of image or video items, plus two sound flags shared by the whole banner.
 * The Type constants are checked only at compile time through IntDef, so Bean stores the type as a
 * plain int.
 */
package mall.orange.home.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BannerEntity {

    @IntDef( {Type.IMAGE, Type.VIDEO} )
    @Retention( RetentionPolicy.SOURCE )
    public @interface Type {
        int IMAGE = 1;
        int VIDEO = 2;
    }

    public static class Bean {
        private String url;
        private int type;
        private String videoImage;

        /**
         * The argument order is url, videoImage, type, which differs from the field order; type is
         * expected to be one of Type's values.
         */
        public Bean(String url, String videoImage, int type) {
            this.url = url;
            this.type = type;
            this.videoImage = videoImage;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public String getVideoImage() {
            return videoImage;
        }
    }

    private List<Bean> banners;
    /**
     * Sound starts muted and the voice control hidden until the setters change them.
     */
    private boolean isVoiceMute = true;
    private boolean isShowVoice = false;

    public List<Bean> getBanners() {
        return banners;
    }

    public void setBanners(List<Bean> banners) {
        this.banners = banners;
    }

    public boolean isVoiceMute() {
        return isVoiceMute;
    }

    public void setVoiceMute(boolean voiceMute) {
        isVoiceMute = voiceMute;
    }

    public boolean isShowVoice() {
        return isShowVoice;
    }

    public void setShowVoice(boolean showVoice) {
        isShowVoice = showVoice;
    }
}
