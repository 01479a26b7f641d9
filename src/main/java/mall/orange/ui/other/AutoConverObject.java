package mall.orange.ui.other;

/**
 *    desc   : 商品展示数据的公共字段（标题、副标题、价格、图片、平台说明），子类加上各自的价格字段
 */
public class AutoConverObject {

    public String title;
    public String subTitle;
    public String price;
    public String picImg;
    public String platformType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
