/*
 * Builds the personal-center page from multi-type entities. Type 996 becomes a four-column grid of
 * service shortcuts and type 993 an activity banner; type 995 is inflated with its notice layout
 * but gets no binding here. The banner's height follows the loaded image's aspect ratio, and
 * tapping it opens a lucky-draw game. Each shortcut tap dispatches on its ID field to a route, a
 * web page or the customer-service dialog.
 */
package mall.orange.mine.adapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.GlideException;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RpNavigationUtil;

public class PersonAllAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {
	public PersonAllAdapter(List<MultipleItemEntity> data) {
		super( data );
		init();
	}

	private void init() {
		// Each entity's getItemType() selects its layout from these code-to-layout pairs.
		addItemType(996, R.layout.item_delegate_person_service);
		addItemType(995,R.layout.item_delegate_person_notice);
		addItemType(993, R.layout.item_delegate_activity);
	}

	@Override
	protected void convert(@NonNull MultipleViewHolder helper, MultipleItemEntity itemEntity) {
		switch ( itemEntity.getItemType() ) {
			case 993:
				showActivityGame(helper, itemEntity);
				break;
			case 996:
				showSetService(helper, itemEntity);
				break;
			// Type 995 and any other code end up here and keep the layout exactly as inflated.
			default:
				break;
		}

	}

	private void showActivityGame(MultipleViewHolder helper, MultipleItemEntity itemEntity) {

		// An empty entity returns before any click listener or image load is attached.
		if ( EmptyUtils.isEmpty( itemEntity ) ) {
			return;
		}
		final AppCompatImageView bgAcImg = helper.getView( R.id.item_person_activity_bg );

		// The game id and EXTEND_2 are read when the banner is tapped, not at bind time. The first
		// argument is always an empty string.
		bgAcImg.setOnClickListener( view -> {
			final String gameId = itemEntity.getField( CommonOb.CommonFields.ID );
			RpNavigationUtil.goToLuckyDrawGame("", (String) itemEntity.getField( CommonOb.ExtendFields.EXTEND_2 ), gameId);
		} );
		final String gameUrl = itemEntity.getField( CommonOb.MultipleFields.IMAGE_URL );
		GlideApp.with(getContext())
		    .load(gameUrl)
		    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
			    @Override
			    public boolean onResourceReady(Drawable resource, Object model,
			                                   com.bumptech.glide.request.target.Target<Drawable> target,
			                                   com.bumptech.glide.load.DataSource dataSource,
			                                   boolean firstResource) {
				    if (bgAcImg == null) return false;

				    if (bgAcImg.getScaleType() != ImageView.ScaleType.FIT_XY)
					    bgAcImg.setScaleType(ImageView.ScaleType.FIT_XY);

				    // The height is derived from the laid-out width so the image keeps its
				    // proportions under FIT_XY. For example, a 1080 px wide view with no padding
				    // and a 750 x 300 image gives a scale of 1.44 and a height of 432 px.
				    android.view.ViewGroup.LayoutParams params = bgAcImg.getLayoutParams();
				    int vw = bgAcImg.getWidth() - bgAcImg.getPaddingLeft() - bgAcImg.getPaddingRight();
				    float scale = (float) vw / (float) resource.getIntrinsicWidth();
				    int vh = Math.round(resource.getIntrinsicHeight() * scale);

				//	让imageview主动撑开高度，以达到原图的效果
					params.height = vh + bgAcImg.getPaddingTop() + bgAcImg.getPaddingBottom();
				    bgAcImg.setLayoutParams(params);

				    // Returning false lets Glide still place the drawable into the view after the
				    // resize.
				    return false;
			    }

			    @Override
			    public boolean onLoadFailed(GlideException e, Object model,
			                                com.bumptech.glide.request.target.Target<Drawable> target,
			                                boolean isFirstResource) {
				    // Returning false keeps Glide's default failure handling.
				    return false;
			    }
		    })
		    .into(bgAcImg);

	}



	private void showSetService(MultipleViewHolder helper, MultipleItemEntity itemEntity) {
		// The LIST field holds the shortcut entities. A new grid layout manager and
		// PersonalServiceAdapter are set on every bind.
		final List<MultipleItemEntity> list = itemEntity.getField( CommonOb.CommonFields.LIST );
		final RecyclerView recyclerService = helper.getView(R.id.recyclerService);
		final PersonalServiceAdapter adapter = new PersonalServiceAdapter(R.layout.item_person_4_service, list);
		recyclerService.setLayoutManager( new GridLayoutManager( getContext(), 4 ) );
		adapter.setOnItemClickListener((adapter1, view, position) -> {
                final MultipleItemEntity typeId = (MultipleItemEntity) adapter1.getItem(position);
				// Dispatch is on the tapped entity's ID string; keys not listed below do nothing.
				final String aClass = (String) typeId.getField(CommonOb.MultipleFields.ID);
				switch (aClass) {
					case "follow":
						// "follow" opens the web view on a relative path with its toolbar shown.
						ARouter.getInstance().build("/common/webview/webview").withString("url", "/v1/third/we-chat-silence-login").withBoolean("toolbar", true).navigation();
						break;
					case "address":
						ARouter.getInstance().build("/mine/address/list").navigation();
						break;
					case "service":
						// "service" shows the customer-service dialog at the bottom of the screen,
						// full width and wrapping its height.
						KefuDialog.Builder kefu_builder = new KefuDialog.Builder(getContext());
						kefu_builder.setWidth(WindowManager.LayoutParams.MATCH_PARENT)
								.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
								.setGravity(Gravity.BOTTOM);
						kefu_builder.show();
						break;
					case "advise":
						ARouter.getInstance().build("/mine/suggest/list").navigation();
						break;
					case "account":
						ARouter.getInstance().build("/mine/setting").navigation();
						break;
					case "integral":
						ARouter.getInstance().build("/mine/jf/store").navigation();
					    break;
					case "prize":
						ARouter.getInstance().build("/mine/luck/list").navigation();
					    break;
					default:
						break;
				}

		});
		recyclerService.setAdapter(adapter);
	}
}
