/*
 * Shows a row of albums and keeps the row's title and subtitle in step with the focused item. The
 * constructor gives the base class the view, request manager, six ints and handler, and builds an
 * AlbumAdapter from the first two ints and both click listeners. When an item gains focus, the
 * base class's handling runs first and then setItems rewrites the two text views. Non-album items
 * leave the text untouched.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadeno.mp3.data.model.ZingAlbum;

import vng.zing.mp3.R;

public final class AlbumViewHolder extends SectionViewHolder {
	/**
	 * The adapter gets this holder as its last argument, so the adapter and the holder refer to
	 * each other from construction on.
	 */
	public AlbumViewHolder(@NonNull View view, p41 requestManager, int i, int i2, int i3, int i4, int i5, int i6, View.OnClickListener itemClickListener, View.OnClickListener moreClickListener, ItemClickHandler itemClickHandler) {
		super(view, requestManager, i, i2, i3, i4, i5, i6, itemClickHandler);

		this.adapter = new AlbumAdapter(view.getContext(), requestManager, i, i2, itemClickListener, moreClickListener, this);
	}

	/**
	 * Only a ZingAlbum changes the text views; any other Artwork, or null, leaves the previous
	 * title and subtitle in place.
	 */
	@Override
	public final void setItems(@Nullable Artwork focusable) {
		if (focusable instanceof ZingAlbum) {
			ZingAlbum album = (ZingAlbum) focusable;
			String title = album.title;
			this.title.setText(title);
			// A non-empty shareUrl is shown as is; otherwise the subtitle is the created_by string
			// formatted with the creator's name, which reads album.creator.name.
			if (TextUtils.isEmpty(album.shareUrl)) {
				this.subTitle.setText(c.getContext().getResources().getString(R.string.created_by, new Object[]{album.creator.name}));
			} else {
				this.subTitle.setText(album.shareUrl);
			}
		}
	}

	/**
	 * The base class's focus handling runs before the text is updated.
	 */
	@Override
	public final void onItemFocused(@NonNull View view, @Nullable Artwork focusable) {
		super.onItemFocused(view, focusable);

		setItems(focusable);
	}

	@Override
	@NonNull
	public final ViewMoreAdapter<?, ?> getAdapter() {
		return adapter;
	}

	public final AlbumAdapter adapter;
}
