/*
 * Fills banner pages from BannerBean logos, choosing per page between an SVGA animation view and a
 * plain image view in the same holder. A logo ending in "svga" is parsed from its URL by the
 * shared parser and played when parsing completes. Any other logo is loaded with Glide into the
 * image view after the animation view has been hidden and reset. An empty logo hides both views
 * but keeps their space. Because holders are recycled, each branch explicitly hides the view it
 * does not use.
 */
package com.fenvanor.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.home.R;
import com.fenvanor.home.ui.viewholder.PluginBannerViewHolder;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.youth.banner.adapter.BannerAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

@Deprecated
public class PluginBannerAdapter extends BannerAdapter<BannerBean, PluginBannerViewHolder> {

    public PluginBannerAdapter(List<BannerBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(PluginBannerViewHolder holder, BannerBean data, int position, int size) {
        holder.svgaView.setTag(data);
        if (!TextUtils.isEmpty(data.logo)) {
            // Only the suffix is checked, so ".../x.svga" is animated while ".../x.png" goes to
            // Glide.
            if (data.logo.endsWith("svga")) {
                holder.svgaView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                // Clearing the drawable keeps a recycled page from showing its previous image
                // while the animation loads.
                holder.imageView.setImageDrawable(null);

                SVGAParser parser = SVGAParser.Companion.shareParser();
                try {
                    // Parsing completes asynchronously, so by the time onComplete runs the
                    // holder's screen may be closing, which the checks below handle.
                    parser.decodeFromURL(new URL(data.logo), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                            if (holder.svgaView == null) return;
                            if (holder.svgaView.getTag() != data) return;
                            Context context = holder.svgaView.getContext();
                            if (context == null)
                                return;
                            // Skip playback once the hosting activity is going away
                            if (context instanceof Activity) {
                                if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())
                                    return;
                            }
                            holder.svgaView.setVideoItem(svgaVideoEntity);
                            holder.svgaView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                holder.svgaView.setVisibility(View.GONE);
                if (holder.svgaView.isAnimating()) {
                    holder.svgaView.stopAnimation();
                }
                holder.svgaView.clear();
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(holder.imageView)
                        .load(data.logo)
                        .into(holder.imageView);
            }
        } else {
            // INVISIBLE rather than GONE keeps the page's layout space for a banner with no logo.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.svgaView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public PluginBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is inflated without being attached to the parent, as RecyclerView requires for
        // item views.
        return new PluginBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_plugin_banner_item, parent, false));
    }
}
