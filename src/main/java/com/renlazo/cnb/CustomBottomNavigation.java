/*
 * Draws a five-item bottom navigation bar whose top edge dips into a curved valley under a raised
 * circle, and the third item (index 2) is drawn inside that circle. init reads the layout
 * attributes and builds the paints. onSizeChanged stores the view size and derives cellWidth and
 * topMargin, and onDraw uses those values to trace the path, the circle and the items. A lift of
 * the finger is mapped to an item index, which selectItem stores before it redraws and notifies
 * the listener. Nothing is drawn until setItems supplies exactly five items.
 */
package com.renlazo.cnb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import drawable.DrawableTintHelper;
import bottomnav.AttrIds;
import bottomnav.NavigationItemSelectListener;

public class CustomBottomNavigation extends View {

    // --- Attributes ---
    private int colorBackground = Color.WHITE;
    private int colorFab = Color.parseColor("#1B7D36");
    private int colorInactive = Color.parseColor("#757575");
    private int colorActive = Color.parseColor("#1B7D36");

    /**
     * All three sizes are in pixels. init sets defaults of 56, 12 and 24 dp, and the layout
     * attributes can override them.
     */
    private float fabSize;
    private float textSize;
    private float itemIconSize;

    // --- Paints & Shapes ---
    private Paint paintBackground;
    private Paint paintFab;
    private Paint paintText;
    private Path path;

    // --- Data ---
    private List<BottomNavItem> items = new ArrayList<>();
    /**
     * The first item is highlighted until a tap or setSelectedItem changes this value.
     */
    private int selectedIndex = 0;
    private static final int CENTER_INDEX = 2; // The 3rd item is the center one

    // --- Layout Vars ---
    private int width, height;
    /**
     * cellWidth is width divided by the item count and stays 0 until both are known. For example,
     * a width of 360px with five items gives cells of 72px, centred at 36, 108, 180, and so on.
     */
    private float cellWidth;
    /**
     * topMargin is the y of the flat top edge, set to fabSize/2 + 10dp. The circle is centred 4dp
     * above it, so with the default 56dp circle its top sits 28 + 10 - 4 - 28 = 6dp below the
     * view's top and is not clipped.
     */
    private float topMargin;

    // --- Interface ---
    private NavigationItemSelectListener listener;

    public CustomBottomNavigation(Context context) {
        super(context);
        init(context, null);
    }

    public CustomBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    // Helper: Convert DP to PX
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults
        fabSize = dpToPx(56);
        textSize = dpToPx(12);
        itemIconSize = dpToPx(24);
        int fontFamilyResId = 0;

        if (attrs != null) {
            // Each attribute left out of the layout keeps the default already assigned to its
            // field.
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.CustomBottomNavigation);
            colorBackground = a.getColor(AttrIds.CustomBottomNavigation_cbn_backgroundColor, colorBackground);
            colorFab = a.getColor(AttrIds.CustomBottomNavigation_cbn_fabColor, colorFab);
            colorActive = a.getColor(AttrIds.CustomBottomNavigation_cbn_activeColor, colorActive);
            colorInactive = a.getColor(AttrIds.CustomBottomNavigation_cbn_inactiveColor, colorInactive);
            fabSize = a.getDimension(AttrIds.CustomBottomNavigation_cbn_fabSize, fabSize);
            textSize = a.getDimension(AttrIds.CustomBottomNavigation_cbn_itemTextSize, textSize);
            itemIconSize = a.getDimension(AttrIds.CustomBottomNavigation_cbn_itemIconSize, itemIconSize);
            fontFamilyResId = a.getResourceId(AttrIds.CustomBottomNavigation_cbn_fontFamily, 0);
            a.recycle();
        }

        path = new Path();

        // --- Background Paint ---
        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(colorBackground);
        paintBackground.setStyle(Paint.Style.FILL);
        paintBackground.setShadowLayer(40f, 0f, -4f, 0x15000000); // Top Shadow

        // --- FAB Paint ---
        paintFab = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFab.setColor(colorFab);
        paintFab.setStyle(Paint.Style.FILL);
        paintFab.setShadowLayer(20f, 0f, 12f, Color.parseColor("#50000000"));

        // --- Text Paint ---
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setTextSize(textSize);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setColor(colorInactive);

        // --- Apply Typeface ---
        if (fontFamilyResId != 0) {
            // If the font cannot be loaded, the stack trace is printed and paintText keeps the
            // default typeface.
            try {
                // This fetches the actual Typeface object from the font resource (none for restricted contexts)
                Typeface typeface = context.isRestricted()
                        ? null
                        : ResourcesCompat.getFont(context, fontFamilyResId);
                if (typeface != null) {
                    paintText.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Enable Software Layer for Shadows
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This check also keeps the draw from using a cellWidth of 0 before setItems is called.
        if (items.isEmpty()) return;

        float centerX = width / 2f;
        float fabRadius = fabSize / 2f;
        // The valley is as deep as the circle's radius plus 8dp. With a 56dp circle it bottoms out
        // 36dp below topMargin, which leaves a 12dp gap beneath the circle, whose centre is 4dp
        // above topMargin.
        float fabDipAmount = fabRadius + dpToPx(8); // Radius of the curve

        // 1. Draw Background Shape
        path.reset();
        path.moveTo(0, topMargin);

        // The flat edge stops computedDip before the valley's half-width, so with the defaults
        // each side of the curve spans 36 + 18 = 54dp from the centre. The first cubic's control
        // points pull it straight across and then straight down, which gives a rounded shoulder.
        float computedDip = dpToPx(18); // Steepness

        // Left Curve -> Valley -> Right Curve
        // Left side flat
        path.lineTo(centerX - fabDipAmount - computedDip, topMargin);

        // The Valley (Smooth Dip)
        path.cubicTo(
                centerX - fabDipAmount, topMargin,
                centerX - fabDipAmount, topMargin + fabDipAmount,
                centerX, topMargin + fabDipAmount
        );

        // This curve mirrors the left one, climbing from the valley's bottom back to topMargin at
        // centerX + 54dp with the default sizes.
        path.cubicTo(
                centerX + fabDipAmount, topMargin + fabDipAmount,
                centerX + fabDipAmount, topMargin,
                centerX + fabDipAmount + computedDip, topMargin
        );

        // Right side flat
        path.lineTo(width, topMargin);
        // The path closes along the bottom and left edges so that the fill covers everything below
        // the notched top edge.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        // Draw BG
        canvas.drawPath(path, paintBackground);

        // 2. Draw FAB (The 3rd Item Icon)
        canvas.drawCircle(centerX, topMargin - dpToPx(4), fabRadius, paintFab);

        // 3. Draw Items
        drawItems(canvas, centerX, topMargin - dpToPx(4));
    }

    private void drawItems(Canvas canvas, float centerX, float fabCenterY) {
        // Calculate Y position for ALL items so they stack on the same baseline
        float textY = height - dpToPx(10);

        // paintText is shared by all items, so its colour and bold flag are set again for each
        // item. Otherwise one item's state would carry over to the next.
        for (int i = 0; i < items.size(); i++) {
            BottomNavItem item = items.get(i);
            float x = i * cellWidth + (cellWidth / 2);
            // y is the vertical midpoint of the area below topMargin, and side icons end at this
            // line. Labels use the common baseline textY, which is 10dp above the bottom.
            float y = topMargin + (height - topMargin) / 2;

            boolean isActive = (i == selectedIndex);
            int color = isActive ? colorActive : colorInactive;

            // --- SPECIAL RENDERING FOR CENTER ITEM (Index 2) ---
            if (i == CENTER_INDEX) {
                // Draw Icon
                if (item.getIcon() != null) {
                    Drawable icon = item.getIcon();
                    DrawableTintHelper.setTint(icon, Color.WHITE);

                    // The centre icon is a white square 45% of fabSize wide, centred on the
                    // circle. A 100px circle gives a 45px icon.
                    int iconSize = (int) (fabSize * 0.45f); // Icon size
                    int left = (int) (centerX - iconSize / 2f);
                    int top = (int) (fabCenterY - iconSize / 2f);
                    int right = (int) (centerX + iconSize / 2f);
                    int bottom = (int) (fabCenterY + iconSize / 2f);

                    icon.setBounds(left, top, right, bottom);
                    icon.draw(canvas);
                }

                // Draw Text (Render at CENTER X)
                paintText.setColor(color);
                // With five items, centerX equals the cell centre for index 2: 2·w/5 + w/10 = w/2.
                // So the label lines up with its column.
                paintText.setFakeBoldText(isActive);

                // We use centerX here so it sits under the arch
                canvas.drawText(item.getLabel(), centerX, textY, paintText);

            }
            // --- STANDARD RENDERING FOR OTHER ITEMS ---
            else {
                // Draw Icon
                if (item.getIcon() != null) {
                    Drawable icon = item.getIcon();
                    DrawableTintHelper.setTint(icon, isActive ? colorActive : colorInactive);

                    int iconSize = (int) itemIconSize;
                    // The icon's bottom edge rests on y, so the icon sits in the upper half of the
                    // item area above the label.
                    int top = (int) (y - iconSize);
                    int left = (int) (x - iconSize / 2f);
                    int right = (int) (x + iconSize / 2f);
                    int bottom = (int) y;

                    icon.setBounds(left, top, right, bottom);
                    icon.draw(canvas);
                }

                // Draw Text
                paintText.setColor(color);
                paintText.setFakeBoldText(isActive);
                canvas.drawText(item.getLabel(), x, textY, paintText);
            }
        }
    }

    // --- Interaction Logic ---
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float touchX = event.getX();
            float touchY = event.getY();
            float centerX = width / 2f;
            // This must match the circle centre used in onDraw so that the hit area lines up with
            // what is drawn.
            float fabCenterY = topMargin - dpToPx(4);

            // Check Center (FAB)
            if (Math.pow(touchX - centerX, 2) + Math.pow(touchY - fabCenterY, 2) <= Math.pow(fabSize / 2, 2)) {
                selectItem(CENTER_INDEX);
                return true;
            }

            // Check Sides
            for (int i = 0; i < items.size(); i++) {
                // The centre column is selectable only through the circle test above. A tap in
                // that column outside the circle selects nothing.
                if (i == CENTER_INDEX) continue; // Skip center in side check

                // Cells are checked from left to right and both bounds are inclusive, so a tap
                // exactly on a border selects the left cell. A tap must also be below topMargin,
                // so a tap above the bar's edge and outside the circle selects nothing.
                float left = i * cellWidth;
                float right = left + cellWidth;

                // Ensure touch Y is below top margin (avoid fighting with FAB hitbox)
                if (touchX >= left && touchX <= right && touchY > topMargin) {
                    selectItem(i);
                    return true;
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, makes the view keep receiving the
        // gesture, so the later ACTION_UP arrives.
        return true;
    }

    /**
     * This is the only path that notifies the listener, and it runs only for taps.
     */
    private void selectItem(int index) {
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // We need 5 items
        if (items.size() > 0) {
            // The guard avoids dividing by zero when no items are set yet. setItems recomputes the
            // width later.
            cellWidth = (float) w / items.size();
        }

        // Top margin (space above the curve)
        topMargin = (fabSize / 2f) + dpToPx(10);
    }

    // --- Setters ---

    public void setItems(List<BottomNavItem> items) {
        // A null list throws NullPointerException here. Drawing and hit-testing assume that index
        // 2 exists and is the middle of five.
        if (items.size() != 5) {
            throw new IllegalArgumentException("Items list must contain exactly 5 items.");
        }
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next draw.
        this.items = items;
        // The view may already be laid out, so onSizeChanged will not recompute the cell width
        if (width > 0) {
            cellWidth = (float) width / items.size();
        }
        requestLayout();
        invalidate();
    }

    public void setOnNavigationItemSelectListener(NavigationItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This does not notify the listener and does not check the range. An index outside 0–4
     * highlights no item.
     */
    public void setSelectedItem(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        if (paintText != null && typeface != null) {
            paintText.setTypeface(typeface);
            invalidate(); // Redraw with the new font
        }
    }

}
