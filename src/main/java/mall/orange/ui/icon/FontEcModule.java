/*
 * Registers an Iconify font descriptor that maps every EcIcons constant to a glyph in the
 * iconfont.ttf asset.
 */
package mall.orange.ui.icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class FontEcModule implements IconFontDescriptor {

    @Override
    public Icon[] characters() {
        return EcIcons.values();
    }

    @Override
    public String ttfFileName() {
        return "iconfont.ttf";
    }
}
