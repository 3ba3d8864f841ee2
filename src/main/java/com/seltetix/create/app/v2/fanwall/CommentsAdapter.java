/*
 * Turns a list of comment models into rows of a list view, one row per comment, showing the
 * message, date, "by"-prefixed author name and author picture. Each row view is inflated once and
 * then reused: its child views are looked up a single time, kept in a ViewHolder stored as the
 * view's tag, and read back on later calls. Row background and text colors alternate by position
 * and come from the app configuration held by the inherited globalSingleton. The picture is loaded
 * through Utility.setImageUsingGlide, with the row's shimmer container passed alongside it.
 */
package com.seltetix.create.app.v2.fanwall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * Holds the list it was given, not a copy, so later changes to that list show up on the next
 * redraw.
 */
public class CommentsAdapter extends GenericBaseAdapter {
	ArrayList<CommentDetailModel> itemDetailsArrayList;

	public CommentsAdapter(Context context,
			ArrayList<CommentDetailModel> itemDetailsArrayList) {
		super(context);
		this.itemDetailsArrayList = itemDetailsArrayList;
	}

	@Override
	public int getCount() {
		return itemDetailsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemDetailsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a comment if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Runs only when the list has no recycled row to hand back; the lookups and sizing
			// below then happen once per row view, not once per bind.
			convertView = layoutInflater.inflate(R.layout.comment_row_layout,
					null);
			holder = new ViewHolder();
			holder.description = (ListingTitleTextView) convertView
					.findViewById(R.id.description);
			holder.date = (DescriptionTextView) convertView
					.findViewById(R.id.date);
			holder.nameTextView = (DescriptionTextView) convertView
					.findViewById(R.id.name_text_view);
			holder.commentUserImage = (ImageView) convertView
					.findViewById(R.id.comment_user_image);
			holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView
					.findViewById(R.id.shimmer_view_container);

			// Square user image sized relative to the screen height
			FrameLayout.LayoutParams userImageParams = (FrameLayout.LayoutParams) holder.commentUserImage
					.getLayoutParams();
			// The size comes from the inherited deviceHeight; for example, 1920 * 0.12 = 230.4,
			// which truncates to 230 px.
			userImageParams.height = (int) (deviceHeight * 0.12f);
			userImageParams.width = (int) (deviceHeight * 0.12f);

			holder.commentUserImage.setLayoutParams(userImageParams);

			// The holder is stored on the view so the else branch can get it back without calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			// Positions 0, 2, 4 and so on take the colors from the odd-row getters, and the other
			// positions take the even-row ones. Colors are set on every bind because a reused view
			// still carries the colors of the row it last showed.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				holder.description
						.setTextColor(Color.parseColor(globalSingleton
								.getAppConfigModel().getGlobalOddRowTextColor()
								.trim()));
				holder.nameTextView.setTextColor(Color
						.parseColor(globalSingleton.getAppConfigModel()
								.getGlobalOddRowTextColor().trim()));
				holder.date.setTextColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			} else {
				convertView.setBackgroundColor(Color
						.parseColor(globalSingleton.getAppConfigModel()
								.getGlobalEvenRowBarColor().trim()));
				holder.description
						.setTextColor(Color.parseColor(globalSingleton
								.getAppConfigModel().getGlobalEvenRowTextColor()
								.trim()));
				holder.nameTextView.setTextColor(Color
						.parseColor(globalSingleton.getAppConfigModel()
								.getGlobalEvenRowTextColor().trim()));
				holder.date.setTextColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}
		} catch (Exception e) {
			// A missing or unparseable color string lands here, either as a null on trim or as
			// IllegalArgumentException from parseColor. The row then keeps the colors it already
			// had, and the text below is still filled in.
			e.printStackTrace();
		}

		holder.date.setText(itemDetailsArrayList.get(position).getDate());
		holder.description.setText(itemDetailsArrayList.get(position)
				.getMessage());
		// The author name is shown as the localized R.string.by text, then a space, then the name.
		holder.nameTextView.setText(context.getResources()
				.getString(R.string.by)
				+ " "
				+ itemDetailsArrayList.get(position).getName());

		Utility.setImageUsingGlide(context, itemDetailsArrayList.get(position)
				.getImageLink(), holder.shimmerFrameLayout, requestOptions,
				holder.commentUserImage);

		return convertView;
	}

	/**
	 * Holds the child views found in a row so they can be reused from the view's tag.
	 */
	public static class ViewHolder {
		ListingTitleTextView description;
		DescriptionTextView date;
		DescriptionTextView nameTextView;
		ImageView commentUserImage;
		ShimmerFrameLayout shimmerFrameLayout;
	}
}
