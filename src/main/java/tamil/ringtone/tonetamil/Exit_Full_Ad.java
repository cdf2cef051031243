/*
 * Full-screen activity that shows one promotional image and, when the image is tapped, opens the
 * store listing for a package. onCreate first reads the IMAGE_URL and PACKAGE extras. It then
 * builds a Glide request with a placeholder and picks a transformation and a view target itself,
 * the way Glide's into(ImageView) does. Finally it attaches the click handler. MainActivity starts
 * this screen from its back-press handler.
 */
package tamil.ringtone.tonetamil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.util.Util;

import java.util.Objects;

public class Exit_Full_Ad extends AppCompatActivity {
    public ImageView adImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String imageUrl = "";
        String packageName;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_full_ad);
        this.adImage = findViewById(R.id.fullad_img);
        try {
            // Without an intent or extras, both values stay empty strings. An absent key returns
            // null from getStringExtra instead.
            if (getIntent() == null || getIntent().getExtras() == null) {
                packageName = "";
            } else {
                packageName = getIntent().getStringExtra("PACKAGE");
                try {
                    imageUrl = getIntent().getStringExtra("IMAGE_URL");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            packageName = "";
        }
        // A final copy is needed so the anonymous click listener below can capture it.
        final String packageName2 = packageName;
        RequestManager requestManager = Glide.with(this);
        RequestBuilder<Drawable> request = requestManager.load(imageUrl);
        RequestBuilder<Drawable> placeholderRequest = request.placeholder(R.drawable.play);
        ImageView imageView = this.adImage;
        // These are the same preconditions into(ImageView) checks: the call must be on the main
        // thread, as onCreate is, and the view must be non-null.
        Util.assertMainThread();
        Objects.requireNonNull(imageView, "Argument must not be null");
        // pick the transformation that matches the view's scale type
        BaseRequestOptions<?> options = placeholderRequest;
        // A scale-type transformation is added only when none was set explicitly and
        // transformations are allowed. For example, a CENTER_CROP view gets optionalCenterCrop.
        // clone() leaves the original request's options unchanged until apply merges them.
        if (!placeholderRequest.isTransformationSet() && placeholderRequest.isTransformationAllowed() && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    options = placeholderRequest.clone().optionalCenterCrop();
                    break;
                case CENTER_INSIDE:
                    options = placeholderRequest.clone().optionalCenterInside();
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = placeholderRequest.clone().optionalFitCenter();
                    break;
                // FIT_XY also uses center-inside, so the image is scaled down without cropping
                // before the view stretches it.
                case FIT_XY:
                    options = placeholderRequest.clone().optionalCenterInside();
                    break;
                default:
                    break;
            }
        }
        Class transcodeClass = Drawable.class;
        ViewTarget target;
        // With Drawable as the transcode class, this selects DrawableImageViewTarget. The
        // exception covers any class that is neither Bitmap nor assignable to Drawable.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new BitmapImageViewTarget(imageView);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new DrawableImageViewTarget(imageView);
        }
        placeholderRequest.apply(options).into(target);
        this.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme is tried first. If no installed app handles it, the
                    // ActivityNotFoundException falls back to the store's web page over https.
                    Exit_Full_Ad.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName2)));
                } catch (ActivityNotFoundException anfe) {
                    Exit_Full_Ad.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName2)));
                }
            }
        });
    }
}
