package stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.AssetUrlMapLoader;
import app.transition.DrawableCrossFadeFactory;
import app.ui.filter.FilterViewHolder;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.valvivia.dev.screen.recorder.R;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import fragments.FilterFragment;

import java.util.Map;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public FilterFragment host;

  public Context context;

  public String[] names;

  /**
   * Parallel to names; item count comes from this array, so names must be at least as long or
   * binding throws ArrayIndexOutOfBoundsException.
   */
  public String[] fileNames;
  public final Map<String, String> lookup;


  public FilterAdapter(FilterFragment fragment, Context context) {
    host = fragment;
    this.context = context;
    names = host.getResources().getStringArray(R.array.filters_name);
    fileNames = host.getResources().getStringArray(R.array.filter_drawable_names);

    lookup = AssetUrlMapLoader.loadAssetMap("filter.json");
  }

  @Override
  public int getItemViewType(int position) {
    return 1;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
    return new FilterViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

    FilterViewHolder filterHolder = (FilterViewHolder) holder;
    String name = names[position];
    filterHolder.name.setText(name);

    // Yields null when filter.json has no entry for this name.
    String asset = lookup.get(fileNames[position] + ".jpg");
    RequestBuilder<Drawable> builder = Glide.with(context).load(asset);
    DrawableTransitionOptions options = new DrawableTransitionOptions();
    options.transition(new DrawableCrossFadeFactory(300, false));

    builder.transition(options).into(filterHolder.image);

    // The click action gets the position directly; position 0 means the unfiltered original in
    // ClickAction.
    filterHolder.image.setTag(position);
    filterHolder.image.setOnClickListener(new ClickAction(this, position));
  }

  @Override
  public int getItemCount() {
    return fileNames.length;
  }
}
