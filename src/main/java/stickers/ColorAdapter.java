package stickers;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivia.dev.screen.ui.SharedClickListener;
import com.valvivia.dev.screen.recorder.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Raw adapter; onBindViewHolder casts every holder to ColorViewHolder.
 */
public class ColorAdapter extends RecyclerView.Adapter {
    public List<Integer> colors;
    public LayoutInflater inflater;
    public OnColorSelectedListener listener;

    public ColorAdapter(@NonNull Context context) {
        inflater = LayoutInflater.from(context);

        final int lim = 21;
        final Resources resources = context.getResources();
        final ArrayList<Integer> list = new ArrayList<Integer>();
        for(int i = 0; i<=lim; i++) {               // colors kelly_1 .. kelly_22
            // getIdentifier returns 0 for a missing name and getColor then throws
            // Resources.NotFoundException, so every kelly color must exist.
            int resId = resources.getIdentifier("kelly_"+(i +1), "color", context.getPackageName());
            list.add(resources.getColor(resId));
        }

        colors = list;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        // Positions map straight onto list order, so swatch order is kelly_1 first.
        Integer color = colors.get(position);
        viewHolder.swatch.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public View swatch;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_picker_view);
            itemView.setOnClickListener(new SharedClickListener(this));
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
