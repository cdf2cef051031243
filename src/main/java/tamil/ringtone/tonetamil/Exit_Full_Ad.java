package tamil.ringtone.tonetamil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b.b.c.h;

import c.b.a.g;
import c.b.a.g$a;
import c.b.a.l.w.c.i;
import c.b.a.l.w.c.l;
import c.b.a.l.w.c.q;
import c.b.a.p.h.e;
import c.b.a.r.j;

import java.util.Objects;

/**
 * A full-screen exit ad shows the image from IMAGE_URL, and a tap opens the store page for the
 * PACKAGE extra.
 */
public class Exit_Full_Ad extends h {
    public ImageView adImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String imageUrl = "";
        String packageName;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_full_ad);
        this.adImage = (ImageView) findViewById(R.id.fullad_img);
        try {
            // With no intent or no extras, the package is empty and the image URL stays empty.
            // With extras present, a missing PACKAGE or IMAGE_URL gives null instead.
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
        // This is copied into a final local so the click listener below can capture it.
        final String packageName2 = packageName;
        c.b.a.h requestManager = c.b.a.b_2.b(this).h.c(this);
        g request = new g(requestManager.c_4, requestManager, Drawable.class, requestManager.d);
        request.H = imageUrl;
        request.K = true;
        g placeholderRequest = (g) request.h(R.drawable.play);
        ImageView imageView = this.adImage;
        j.a();
        // A null view fails here, before any request is started.
        Objects.requireNonNull(imageView, "Argument must not be null");
        // pick the transformation that matches the view's scale type
        c.b.a.p.a_2 options = placeholderRequest;
        if (!c.b.a.p.a_2.e(placeholderRequest.c_4, 2048) && placeholderRequest.p && imageView.getScaleType() != null) {
            switch (g$a.$SwitchMap$android$widget$ImageView$ScaleType[imageView.getScaleType().ordinal()]) {
                case 1:
                    options = placeholderRequest.b_5().f(l.c_4, new i());
                    break;
                case 2:
                    options = placeholderRequest.b_5().f(l.b, new c.b.a.l.w.c.j());
                    options.A = true;
                    break;
                case 3:
                case 4:
                case 5:
                    options = placeholderRequest.b_5().f(l.a, new q());
                    options.A = true;
                    break;
                case 6:
                    options = placeholderRequest.b_5().f(l.b, new c.b.a.l.w.c.j());
                    options.A = true;
                    break;
                default:
                    break;
            }
        }
        Class transcodeClass = placeholderRequest.E;
        e target;
        // The result class decides the target. Bitmap gets one kind and any Drawable type gets the
        // other. Any other class is rejected.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new c.b.a.p.h.b_2(imageView);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new c.b.a.p.h.d_2(imageView);
        }
        placeholderRequest.s(target, null, options, c.b.a.r.e.a);
        this.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme is tried first. If no app handles it, the Play Store web
                    // page opens. An empty package still launches with an empty id.
                    Exit_Full_Ad.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName2)));
                } catch (ActivityNotFoundException anfe) {
                    Exit_Full_Ad.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName2)));
                }
            }
        });
    }
}
