package agency.tango.android.avatarview;

import android.text.TextUtils;

import agency.tango.android.avatarview.views.AvatarView;

/**
 * Stand-in for the avatar-view library: shows a name's AvatarPlaceholder and, where there is an
 * image to load (the given URL, else the missing-photo URL), hands both to the subclass's loader.
 */
public abstract class ImageLoaderBase {

    private final String missingPhotoUrl;

    public ImageLoaderBase() {
        this(null);
    }

    public ImageLoaderBase(String missingPhotoUrl) {
        this.missingPhotoUrl = missingPhotoUrl;
    }

    public void loadImage(AvatarView avatarView, String imageUrl, String name, int textSizePercentage) {
        AvatarPlaceholder placeholder = new AvatarPlaceholder(name, textSizePercentage);
        String imageSource = TextUtils.isEmpty(imageUrl) ? missingPhotoUrl : imageUrl;
        if (TextUtils.isEmpty(imageSource)) {
            avatarView.setImageDrawable(placeholder);
        } else {
            loadImage(avatarView, placeholder, imageSource);
        }
    }

    public abstract void loadImage(AvatarView avatarView, AvatarPlaceholder placeholder, String imageSource);
}
