/*
 * Builds an XNDAdapter over a header, two first-group menus and two second-group menus, lays it
 * out in a RecyclerView, and checks the view types, the selection colour, the group rule and tap
 * handling. The rule and title helpers reach into each row's view tree by child position.
 */
package com.belvara.xdesign;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvara.xdesign.models.XNDG1Menu;
import com.belvara.xdesign.models.XNDG2Menu;
import com.belvara.xdesign.models.XNDHeaderB;
import com.belvara.xdesign.models.XNDItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The legacy main screen's drawer: a menu's index in the list is its row (MainActivity's
 * selectedSideMenu), rows group by kind, the second group is parted by a rule, and a tap runs
 * the row's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XNDAdapterTest {
    @Test
    public void rowsKeepTheirIndexAndGroup() {
        List<String> ran = new ArrayList<>();
        List<XNDItem> items = Arrays.asList(
                new XNDHeaderB(XNDItem.XNDType.XND1, "ANA", "ana@example.org"),
                new XNDG1Menu(XNDItem.XNDType.XND1, "Water").setListener(() -> ran.add("water")),
                new XNDG1Menu(XNDItem.XNDType.XND1, "Weight").setListener(() -> ran.add("weight")),
                new XNDG2Menu(XNDItem.XNDType.XND1, "Tell a friend").setListener(() -> ran.add("tell")),
                new XNDG2Menu(XNDItem.XNDType.XND1, "Logout").setListener(() -> ran.add("logout")));
        XNDAdapter adapter = new XNDAdapter(items);
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        // Index 2 is the Weight row, counting the header as 0.
        adapter.setIndexMenuSelected(2);
        FrameLayout host = new FrameLayout(rv.getContext());
        host.addView(rv);
        // A fixed 480 × 2000 host leaves room for all five rows to be bound, so every position has
        // a view holder.
        host.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 480, 2000);

        assertEquals(5, rv.getChildCount());
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = adapter.getItemViewType(i);
        // View type 0 is the header, 1 the first group and 2 the second group.
        assertEquals("[0, 1, 1, 2, 2]", Arrays.toString(types));

        TextView water = title(rv, 1), weight = title(rv, 2);
        assertEquals("Weight", weight.getText().toString());
        // Only the row at the selected index takes selectedColor; all other rows keep textColor.
        assertEquals(adapter.xndModel.selectedColor, weight.getCurrentTextColor());
        assertEquals(adapter.xndModel.textColor, water.getCurrentTextColor());

        // The rule shows only above the first row of the second group, which is position 3.
        assertEquals(View.GONE, rule(rv, 2).getVisibility());
        assertEquals(View.VISIBLE, rule(rv, 3).getVisibility());
        assertEquals(View.GONE, rule(rv, 4).getVisibility());

        // Tapping the rows in reverse order shows that each row runs its own listener, in the
        // order tapped.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("logout", "water"), ran);
    }

    /**
     * The rule is the first child of the row view.
     */
    private static View rule(RecyclerView rv, int position) {
        return ((LinearLayout) rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
    }

    /**
     * The title is the second child of the row's second child, so this helper depends on that
     * layout.
     */
    private static TextView title(RecyclerView rv, int position) {
        LinearLayout row = (LinearLayout) ((LinearLayout) rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(1);
        return (TextView) row.getChildAt(1);
    }
}
