/*
 * Holds one plugin banner slide: an SVGA view for animated logos and an image view for the rest.
 */
package com.fenvanor.home.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.home.R;
import com.opensource.svgaplayer.SVGAImageView;

public class PluginBannerViewHolder extends RecyclerView.ViewHolder {
    public final SVGAImageView svgaView;
    public final ImageView imageView;

    public PluginBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        svgaView = itemView.findViewById(R.id.home_plugin_banner_svga);
        imageView = itemView.findViewById(R.id.home_plugin_banner_iv);
    }
}
