package me.dm7.barcodescanner.zbar;

/**
 * Stand-in for barcodescanner's scan result, written from this app's callers: the code's text.
 */
public class Result {

    /**
     * Holds no barcode format, unlike the library's Result.
     */
    private String mContents;

    public String getContents() {
        return mContents;
    }

    public void setContents(String contents) {
        mContents = contents;
    }
}
