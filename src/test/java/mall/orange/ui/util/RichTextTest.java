/*
 * Feeds comment HTML with bold text and two images to RichTextUtils.showRichHtmlWithImageUrl and
 * inspects the TextView right after the call, so the text and the image placeholders must already
 * be set. It then checks that null HTML clears the view.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichTextTest {

    @Test
    public void commentHtmlShowsItsTextAtOnceWithAPlaceForEachPicture() {
        Application app = RuntimeEnvironment.getApplication();
        TextView comment = new TextView(app);
        RichTextUtils.showRichHtmlWithImageUrl(app, comment,
                "<p>质量<b>很好</b></p><img src=\"http://127.0.0.1:1/a.jpg\"><img src=\"http://127.0.0.1:1/b.jpg\">");
        Spanned text = (Spanned) comment.getText();
        // Each img leaves an object replacement character (U+FFFC) in the text; stripping those
        // and trimming leaves only the paragraph text, with the bold part joined in.
        assertEquals("质量很好", text.toString().replace("\uFFFC", "").trim());
        // One ImageSpan per img tag, present before any picture has loaded.
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);

        RichTextUtils.showRichHtmlWithImageUrl(app, comment, null);
        assertEquals("", comment.getText().toString());
    }
}
