package stickers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivia.dev.screen.recorder.R;

import fragments.StickerFragment;

import org.jetbrains.annotations.NotNull;

public class StickerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public StickerFragment host;

    /**
     * These three arrays are parallel and indexed by position; the count comes from typeNames, so
     * the others must be at least as long.
     */
    public String[] typeNames;
    public String[] typeDrawables;
    public int[] groupCounts;

    public TypeClickListener clickListener = new TypeClickListener();

    public StickerTypeAdapter(StickerFragment fragment) {
        host = fragment;
        typeDrawables = host.getResources().getStringArray(R.array.type_drawable_names);
        typeNames = host.getResources().getStringArray(R.array.type_names);
        groupCounts = host.getResources().getIntArray(R.array.type_each_group_counts);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_type_item, parent, false);
        return new TypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeHolder = (TypeViewHolder) holder;
        String name = typeNames[position];

        typeHolder.label.setText(name);
        // Path prefix and count ride on view tags so one shared listener serves every row.
        typeHolder.label.setTag(R.id.TAG_STICKERS_PATH, typeDrawables[position]);
        typeHolder.label.setTag(R.id.TAG_STICKERS_COUNT, groupCounts[position]);
        typeHolder.label.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return  typeNames.length;
    }

    public final class TypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String path = (String) v.getTag(R.id.TAG_STICKERS_PATH);
            // Unboxes the Integer tag; onBindViewHolder always sets it before the listener.
            int count = (int) v.getTag(R.id.TAG_STICKERS_COUNT);

            StickerFragment fragment = host;
            StickerAdapter adapter = fragment.stickerAdapter;
            // Replaces rather than appends: path "x" with count 3 yields x_1, x_2, x_3. A count of
            // 0 leaves the list empty.
            adapter.paths.clear();
            for (int i = 0; i < count; i++) {
                adapter.paths.add(path + "_" + (i + 1));
            }
            // The whole list changed, so a full refresh is used before advancing the flipper to
            // its next child.
            adapter.notifyDataSetChanged();
            fragment.flipper.showNext();
        }
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public TypeViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(androidx.media.R.id.icon);
            label = itemView.findViewById(androidx.media.R.id.text);
        }
    }
}
