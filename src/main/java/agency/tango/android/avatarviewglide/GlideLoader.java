/*
 * Adapts Glide to the avatar view's image loading by overriding loadImage from ImageLoaderBase;
 * both constructors just forward to the base class, one passing missingPhotoUrl along.
 */
package agency.tango.android.avatarviewglide;

import agency.tango.android.avatarview.AvatarPlaceholder;
import agency.tango.android.avatarview.ImageLoaderBase;
import agency.tango.android.avatarview.views.AvatarView;

import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

public class GlideLoader extends ImageLoaderBase {

    public GlideLoader() {
        super();
    }

    public GlideLoader(String missingPhotoUrl) {
        super(missingPhotoUrl);
    }

    @Override
    public void loadImage(@NonNull AvatarView avatarView, @NonNull AvatarPlaceholder placeholder, @NonNull String imageSource) {
        // Glide fades the image in, shows the placeholder until loading finishes, and scales the
        // result to fit the view's bounds.
        Glide.with(avatarView.getContext())
                .load(imageSource)
                .crossFade()
                .placeholder(placeholder)
                .fitCenter()
                .into(avatarView);
    }
}
