// Stand-in for the Android support library (RecyclerView), written on the framework.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    public abstract static class a {
        public abstract u a(ViewGroup parent);

        public abstract void a(u holder, int position);

        public abstract int a();
    }

    public abstract static class u {
        public final View itemView;
        private int position = -1;

        public u(View itemView) {
            this.itemView = itemView;
        }

        public final int d() {
            return position;
        }
    }

    private GridLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(a adapter) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < adapter.a(); i++) {
            if (i % layoutManager.spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(layoutManager.spanCount);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            u holder = adapter.a(this);
            holder.position = i;
            adapter.a(holder, i);
            row.addView(holder.itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
