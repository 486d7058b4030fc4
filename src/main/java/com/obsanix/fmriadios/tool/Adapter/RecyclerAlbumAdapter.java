/*
 * Binds albums to recycler rows and reports row taps through an optional listener. Each bind loads
 * the small cover with Glide and asks the player for its current sound. The marker shows when that
 * sound is a track of the row's album. Rows update the marker only when rebound, for example after
 * notifyDataSetChanged.
 */
package com.obsanix.fmriadios.tool.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obsanix.fmriadios.tool.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

/**
 * Album rows (cover, title, intro); the row of the album whose track is playing shows a marker.
 */
public class RecyclerAlbumAdapter extends RecyclerView.Adapter<RecyclerAlbumAdapter.Holder> {

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mCtx;
    private final List<Album> mAlbums;
    private final XmPlayerManager mPlayer;
    /**
     * May stay null, and taps are then ignored.
     */
    private OnItemClickListener mListener;

    public RecyclerAlbumAdapter(Context context, List<Album> albums, XmPlayerManager player) {
        mCtx = context;
        mAlbums = albums;
        mPlayer = player;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
        // One click listener is set per holder when it is created. It reads the position at tap
        // time because the same holder is later rebound to other positions.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION is returned while the row is being removed or the data changed and no
            // layout pass has run yet.
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Album album = mAlbums.get(position);
        holder.title.setText(album.getAlbumTitle());
        holder.intro.setText(album.getAlbumIntro());
        Glide.with(mCtx).load(album.getCoverUrlSmall()).into(holder.cover);
        PlayableModel curr = mPlayer.getCurrSound();
        // Compares the current track's album id with the row's album id. A live schedule, or no
        // sound at all, leaves the marker hidden.
        boolean playing = curr instanceof Track && ((Track) curr).getAlbum().getAlbumId() == album.getId();
        holder.playing.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView intro;
        final ImageView playing;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            title = view.findViewById(R.id.title);
            intro = view.findViewById(R.id.intro);
            playing = view.findViewById(R.id.playing);
        }
    }
}
