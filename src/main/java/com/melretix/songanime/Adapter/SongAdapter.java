/*
 * Binds the song lists held in DataModel to RecyclerView rows, one row per entry of
 * DataModel.songName, showing its name and artist. The three DataModel lists are read at the same
 * index, so they must stay the same length and in the same order. When a row is clicked, the
 * adapter first stores that row's file name plus ".mp3" in the static songPath. It then passes the
 * view and position to the listener given to setOnClickItems.
 */
package com.melretix.songanime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melretix.songanime.Model.DataModel;
import com.melretix.songanime.R;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    /**
     * Shared through the class rather than an instance and overwritten on each click. For example,
     * clicking the second row sets it to "song2.mp3" when songPathName holds "song2" there.
     */
    public static String songPath;

    Context context;
    OnClickItems onClickItems;

    public interface OnClickItems {
        void OnClickItem(View view, int position);
    }

    public SongAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickItems(OnClickItems onClickItems) {
        this.onClickItems = onClickItems;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, final int position) {
        holder.tvSongName.setText(DataModel.songName.get(position));
        holder.tvSongArtist.setText(DataModel.songArtist.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the callback runs, so the listener can already read the new path.
                songPath = DataModel.songPathName.get(position) + ".mp3";
                onClickItems.OnClickItem(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return DataModel.songName.size();
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView tvSongName, tvSongArtist;

        SongViewHolder(View itemView) {
            super(itemView);
            tvSongName = itemView.findViewById(R.id.tvSongName);
            tvSongArtist = itemView.findViewById(R.id.tvSongArtist);
        }
    }
}
