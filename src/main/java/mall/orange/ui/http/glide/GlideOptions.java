package mall.orange.ui.http.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 *    desc   : GlideRequests 保存默认请求选项所用的类型（Glide 注解处理器所生成类的手写版本，只含用到的部分）
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
