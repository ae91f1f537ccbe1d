/*
 * Drives a two-section channel-management grid. The sections are a header with an edit/finish
 * toggle, the user's channels (the first drawn as a fixed pin cell), a second header with an empty
 * label, and then the remaining channels. Both lists come from the caller and are changed in
 * place, and each adapter position maps to a list index by fixed offsets: my items sit at position
 * minus one, other items at position minus my size minus two. Taps move an item between the lists,
 * notify the RecyclerView, post an EventBusChannelMove carrying list indices and call the move
 * listener with adapter positions. When the target cell is on screen, a bitmap snapshot also flies
 * to it. Drag reordering inside my channels arrives through onItemMove from the ItemTouchHelper
 * callback.
 */
package com.dradenix.mjweather.feed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.http.fdsapi.entity.FeedManagerSubscribeItem;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.event.EventBusChannelMove;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 用于生成ItemTouchHelper的recyclerview的Adapter
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChannelItemDragHelperCallback.OnItemMoveListener {
    /**
     * These match the raw values getItemViewType returns for my items (1), other items (3) and the
     * pin cell (4); the two header types 0 and 2 are written as bare literals.
     */
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_PIN_CHANNEL = 4;

    /**
     * Bound to the Looper of the thread that builds the adapter; used only to hold back the notify
     * in onOtherItemClickDelayed for the 360 ms the fly animation lasts.
     */
    private final Handler handler = new Handler();

    /**
     * When true, my items show the delete icon and a tap moves them to the other list, and the
     * header shows the finish label; only toggleEditMode flips it.
     */
    private boolean editMode;//管理模式

    /**
     * Both lists are kept by reference and mutated in place, so the caller's lists and
     * getMyChannelItems see every move and drag.
     */
    private List<FeedManagerSubscribeItem> myChannelItems;
    private List<FeedManagerSubscribeItem> otherChannelItems;
    private LayoutInflater inflater;
    private Context context;

    private ItemTouchHelper itemTouchHelper;
    private OnChannelMoveListener moveListener;
    private OnMyChannelItemClickListener itemClickListener;
    /**
     * Empty label of the most recently created other header; stays null until that header's holder
     * is built.
     */
    private TextView emptyView;

    /**
     * The helper is only used to start a drag when a my item is long-pressed.
     */
    public ChannelAdapter(Context context, ItemTouchHelper helper, List<FeedManagerSubscribeItem> myChannelItems,
                          List<FeedManagerSubscribeItem> otherChannelItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = helper;
        this.myChannelItems = myChannelItems;
        this.otherChannelItems = otherChannelItems;
    }

    /**
     * 获取myItemView在屏幕中的位置，生成一个模拟的myItemView的View，漂浮层与原View重合
     *
     * @param final_parent     漂浮View添加到的父容器
     * @param recyclerView     列表
     * @param clickedItemView    被点击的item view
     */
    private ImageView createDragView(final ViewGroup final_parent, RecyclerView
            recyclerView, View clickedItemView) {
        // Destroying and then re-enabling the cache forces a fresh snapshot of the cell as it
        // looks now; Bitmap.createBitmap copies it, so the overlay keeps its image after the cache
        // is disabled below.
        clickedItemView.destroyDrawingCache();
        clickedItemView.setDrawingCacheEnabled(true);
        final ImageView mDragView = new ImageView(recyclerView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(clickedItemView.getDrawingCache());
        mDragView.setImageBitmap(bitmap);
        clickedItemView.setDrawingCacheEnabled(false);
        // Left margin uses the item's screen x directly, top margin is the item's screen y minus
        // the RecyclerView's screen y; e.g. item at y 900 and list at y 300 gives a top margin of
        // 600.
        int[] paramsXY = new int[2];
        clickedItemView.getLocationOnScreen(paramsXY);
        int[] recyclerXY = new int[2];
        recyclerView.getLocationOnScreen(recyclerXY);
        FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(
                bitmap.getWidth(), bitmap.getHeight());
        // 设置漂浮的item view与原View重合
        _params.setMargins(paramsXY[0],
                paramsXY[1] - recyclerXY[1], 0, 0);
        // The parent must accept FrameLayout.LayoutParams, since those carry the margins that
        // place the overlay.
        final_parent.addView(mDragView, _params);
        return mDragView;
    }


    /**
     * One row, the my header, sits before my items, so a my-list index is adapter position minus
     * this.
     */
    private int getHeaderCount() {
        return 1;
    }


    /**
     * Two rows precede the other items besides my items themselves: the my header and the other
     * header, so an other index is position minus my size minus two.
     */
    private int getOtherHeaderOffset() {
        return getHeaderCount() + 1;
    }


    /**
     * Starts at the view's own place and ends offset by the absolute pixel deltas dstX and dstY;
     * the 360 ms matches the delay in onOtherItemClickDelayed.
     */
    private TranslateAnimation createFlyAnimation(float dstX, float dstY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, dstX,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, dstY);
        animation.setDuration(360L);
        // 不回到原点
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * my item 左上角删除按钮，点击后移除
     *
     * @param holder my item viewholder
     */
    private void moveMyItemToOther(MyChannelViewHolder holder) {
        int fromPosition = holder.getAdapterPosition();
        int index = fromPosition - getHeaderCount();
        // Rejects NO_POSITION (-1 gives index -2) and any position outside the my section.
        if (index < 0 || index > myChannelItems.size() - 1) {
            return;
        }

        FeedManagerSubscribeItem removeItem = myChannelItems.get(index);
        myChannelItems.remove(index);
        // Inserted at the front so the item lands straight after the other header.
        otherChannelItems.add(0, removeItem);

        // After the removal the other header sits at my size plus one, so the new front item is
        // one further; e.g. 5 my items, remove position 3, 4 remain, target is 6.
        int toPosition = getOtherHeaderOffset() + myChannelItems.size();
        notifyItemMoved(fromPosition, toPosition);
        // The event carries the my-list index (position minus the one header) while the listener
        // below gets raw adapter positions.
        int myfromPosition = fromPosition - 1;
        EventBus.getDefault().post(new EventBusChannelMove(myfromPosition));
        if (moveListener != null) {
            moveListener.onMove(fromPosition, toPosition);
        }
    }

    /**
     * 点击other item
     *
     * @param holder other item viewholder
     */
    private void onOtherItemClick(OtherChannelViewHolder holder) {
        // Read before moveOtherItemToMy removes it; null for a bad position, in which case the
        // move also fails and returns early.
        FeedManagerSubscribeItem movedItem = getOtherItem(holder);
        int fromPosition = moveOtherItemToMy(holder);
        if (fromPosition == -1) {
            return;
        }
        // The item was appended, so it is now the last my cell, whose position equals the new my
        // size; e.g. 6 my items become 7, target 7, event index 6.
        int toPosition = myChannelItems.size() - 1 + getHeaderCount();
        notifyItemMoved(fromPosition, toPosition);
        EventBus.getDefault().post(new EventBusChannelMove(toPosition - 1, movedItem));
        if (moveListener != null) {
            moveListener.onMove(fromPosition, toPosition);
        }
    }

    /**
     * 点击other item，在飞行动画时长之后再刷新列表
     *
     * @param holder the other item viewholder
     */
    private void onOtherItemClickDelayed(OtherChannelViewHolder holder) {
        // Same data move as onOtherItemClick, but the RecyclerView is told later so the grid does
        // not shift under the flying overlay.
        final FeedManagerSubscribeItem movedItem = getOtherItem(holder);
        final int fromPosition = moveOtherItemToMy(holder);
        if (fromPosition == -1) {
            return;
        }

        // The lists are already changed while the adapter is not yet notified; toPosition is read
        // from the list size when the runnable runs, 360 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int toPosition = myChannelItems.size() - 1 + getHeaderCount();
                notifyItemMoved(fromPosition, toPosition);
                EventBus.getDefault().post(new EventBusChannelMove(toPosition - 1, movedItem));
            }
        }, 360);

        // Unlike the notify and the event, the listener is called at once.
        if (moveListener != null) {
            int toPosition = myChannelItems.size() - 1 + getHeaderCount();
            moveListener.onMove(fromPosition, toPosition);
        }
    }

    /**
     * 移动到my
     *
     * @param holder other item viewholder
     * @return 移动前的position，失败返回-1
     */
    private int moveOtherItemToMy(OtherChannelViewHolder holder) {
        int fromPosition = holder.getAdapterPosition();
        // e.g. 5 my items and a tap at position 8 gives 8 - 5 - 2 = 1, the second other item.
        int index = fromPosition - myChannelItems.size() - getOtherHeaderOffset();
        if (index < 0 || index > otherChannelItems.size() - 1) {
            return -1;
        }
        //获取item数据，改变位置
        FeedManagerSubscribeItem removeItem = otherChannelItems.get(index);
        otherChannelItems.remove(index);
        // Appended, so the channel becomes the last of my channels.
        myChannelItems.add(removeItem);
        return fromPosition;
    }

    /**
     * Shows the label only when the other list is null or empty. notifyItemMoved does not rebind
     * the other header, so the tap handlers call this after each move.
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        if (otherChannelItems != null && otherChannelItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void flyItem(final RecyclerView recyclerView, final View clickedItemView, float
            targetLeft, float targetTop) {
        // The overlay is added to the RecyclerView's parent so it can draw over the list; both the
        // start and the target use getLeft/getTop in the list's own coordinates.
        final ViewGroup final_parent = (ViewGroup) recyclerView.getParent();
        final ImageView mDragView = createDragView(final_parent, recyclerView, clickedItemView);
        // e.g. a cell at left 500, top 800 flying to 0, 400 is translated by -500 and -400.
        TranslateAnimation animation = createFlyAnimation(targetLeft - clickedItemView.getLeft(),
                targetTop - clickedItemView.getTop());
        //飞出去之前先隐藏点击的View，飞完再显示
        clickedItemView.setVisibility(View.INVISIBLE);
        mDragView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Drops the overlay and shows the original cell again; the visibility check leaves
                // a cell that something else has since set to VISIBLE or GONE alone.
                final_parent.removeView(mDragView);
                if (clickedItemView.getVisibility() == View.INVISIBLE) {
                    clickedItemView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private FeedManagerSubscribeItem getOtherItem(OtherChannelViewHolder holder) {
        // Same index formula as moveOtherItemToMy; returns null when the position falls outside
        // the other section.
        int index = holder.getAdapterPosition() - myChannelItems.size() - getOtherHeaderOffset();
        if (index >= 0 && index <= otherChannelItems.size() - 1) {
            return otherChannelItems.get(index);
        }

        return null;
    }

    /**
     * 切换模式
     */
    private void toggleEditMode() {
        editMode = !editMode;
        // A full rebind is needed so every delete icon and the header label follow the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two header rows plus both lists; e.g. 5 my and 3 other give 10.
        return myChannelItems.size() + otherChannelItems.size() + getOtherHeaderOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 my and 3 other items: 0 my header, 1 pin (my[0]), 2 to 5 my items, 6 other
        // header, 7 to 9 other items. With no my items, position 1 equals size plus one and
        // becomes the other header.
        if (position == 0) {
            return 0;
        } else if (myChannelItems.size() > 0 && position == 1) {
            return 4;
        } else if (position == myChannelItems.size() + 1) {
            return 2;
        } else if (position > 1 && position < myChannelItems.size() + 1) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Hands back the adapter's own list, not a copy, so changes made through it affect what the
     * adapter binds.
     */
    public List<FeedManagerSubscribeItem> getMyChannelItems() {
        return myChannelItems;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyChannelViewHolder) {
            MyChannelViewHolder my_holder = (MyChannelViewHolder) holder;
            // Position 1 is the pin cell, so my holders always read index 1 or higher.
            FeedManagerSubscribeItem subscribeItem = myChannelItems.get(position - getHeaderCount());
            my_holder.titleView.setText(subscribeItem.name);
            my_holder.hotIconView.setVisibility(subscribeItem.isHot == 1 ? View.VISIBLE : View.GONE);
            ImageUtils.loadImage(context, subscribeItem.iconPath, my_holder.iconView, R.drawable.channel_manger_item_default_img);
            //编辑模式下显示删除按钮
            if (editMode) {
                my_holder.actionView.setVisibility(View.VISIBLE);
                my_holder.actionView.setImageResource(R.drawable.icon_delete);
            } else {
                my_holder.actionView.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof PinChannelViewHolder) {
            PinChannelViewHolder pinChannelViewHolder = (PinChannelViewHolder) holder;
            // The pin cell shows my[0] and never shows the hot icon.
            FeedManagerSubscribeItem subscribeItem = myChannelItems.get(position - getHeaderCount());
            pinChannelViewHolder.titleView.setText(subscribeItem.name);
            pinChannelViewHolder.hotIconView.setVisibility(View.GONE);
            ImageUtils.loadImage(context, subscribeItem.iconPath, pinChannelViewHolder.iconView, R.drawable.channel_manger_item_default_img);
        } else if (holder instanceof OtherChannelViewHolder) {
            OtherChannelViewHolder other_holder = (OtherChannelViewHolder) holder;
            FeedManagerSubscribeItem subscribeItem = otherChannelItems.get(position - myChannelItems.size() - getOtherHeaderOffset());
            other_holder.titleView.setText(subscribeItem.name);
            ImageUtils.loadImage(context, subscribeItem.iconPath, other_holder.iconView, R.drawable.channel_manger_item_default_img);
            other_holder.actionView.setVisibility(View.INVISIBLE);
            other_holder.hotIconView.setVisibility(subscribeItem.isHot == 1 ? View.VISIBLE : View.GONE);

        } else if (holder instanceof MyHeaderViewHolder) {
            MyHeaderViewHolder headerViewHolder = (MyHeaderViewHolder) holder;
            if (editMode) {
                headerViewHolder.rightTextView.setText(R.string.finish);
            } else {
                headerViewHolder.rightTextView.setText(R.string.edit);
            }
        } else if (holder instanceof OtherHeaderViewHolder) {
            OtherHeaderViewHolder headerViewHolder = (OtherHeaderViewHolder) holder;
            // The label is shown only for a non-null, empty list.
            if (otherChannelItems != null && otherChannelItems.size() == 0) {
                headerViewHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_zaker_channel_my_header, parent, false);
                return new MyHeaderViewHolder(view);
            }
            case TYPE_PIN_CHANNEL: {
                View view = inflater.inflate(R.layout.item_channel_manager, parent, false);
                final PinChannelViewHolder pinHolder = new PinChannelViewHolder(view);
                // The pin reacts only to taps on its title and ignores edit mode; the reported
                // index is position minus one, normally 0.
                pinHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            int i = pinHolder.getAdapterPosition();
                            itemClickListener.onItemClick(v, i - getHeaderCount());
                        }
                    }
                });
                return pinHolder;
            }
            case TYPE_MY: {
                View view = inflater.inflate(R.layout.item_channel_manager, parent, false);
                final MyChannelViewHolder myHolder = new MyChannelViewHolder(view);
                myHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode a tap moves the item to the other list; outside it, the tap
                        // reports the my-list index to the click listener.
                        int position = myHolder.getAdapterPosition();
                        if (editMode) {
                            RecyclerView recyclerView = (RecyclerView) parent;
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            // Position of the first other item before the move, one past the other
                            // header at my size plus one.
                            int otherHeaderPosition = myChannelItems.size() + getOtherHeaderOffset();
                            View endView = lm.findViewByPosition(otherHeaderPosition);
                            View clickedItemView = recyclerView.getLayoutManager().findViewByPosition(position);
                            // If the tapped cell has no attached view, nothing happens, not even
                            // the data move.
                            if (clickedItemView == null) {
                                return;
                            }
                            // 目标位置可见时才执行飞行动画
                            if (recyclerView.indexOfChild(endView) >= 0) {
                                int targetLeft;
                                int targetTop;
                                GridLayoutManager gm = (GridLayoutManager) recyclerView.getLayoutManager();
                                int spanCount = gm.getSpanCount();

                                // Count of my cells left after removal. e.g. span 4 and 9 my items
                                // gives 8, 8 % 4 == 0, so the target is the view at position 10
                                // (the other header before the move); otherwise it is the first
                                // other item.
                                int myChannelNum = (myChannelItems.size() - getHeaderCount());
                                if (myChannelNum % spanCount == 0) { //my item 一行占满， other header在下一行
                                    View lastMyItem = recyclerView.getLayoutManager().findViewByPosition(myChannelItems.size() + getOtherHeaderOffset() - 1);
                                    targetLeft = lastMyItem.getLeft();
                                    targetTop = lastMyItem.getTop();
                                } else {
                                    targetLeft = endView.getLeft();
                                    targetTop = endView.getTop();
                                }
                                // Target coordinates and the tapped view are captured before the
                                // move, so the overlay flies from the old cell to the old position
                                // of the target.
                                moveMyItemToOther(myHolder);
                                flyItem(recyclerView, clickedItemView, targetLeft, targetTop);

                            } else {
                                moveMyItemToOther(myHolder);
                            }
                            updateEmptyView();

                        } else if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position - getHeaderCount());
                        }
                    }
                });
                // A long press starts a drag whether or not edit mode is on; the resulting
                // reorders arrive through onItemMove.
                myHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        itemTouchHelper.startDrag(myHolder);
                        return true;
                    }
                });
                return myHolder;
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_zaker_channel_other_header, parent, false);
                return new OtherHeaderViewHolder(view);
            }
            case TYPE_OTHER: {
                View view = inflater.inflate(R.layout.item_channel_manager, parent, false);
                final OtherChannelViewHolder otherHolder = new OtherChannelViewHolder(view);
                otherHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        int clickedPosition = otherHolder.getAdapterPosition();
                        View clickedItemView = recyclerView.getLayoutManager().findViewByPosition(clickedPosition);
                        if (clickedItemView == null) {
                            return;
                        }
                        // Position of the last my cell, equal to my size; if it is off screen the
                        // view is null, indexOfChild gives -1 and the item moves without
                        // animation.
                        int lastPosition = myChannelItems.size() - 1 + getHeaderCount();
                        View currentView = lm.findViewByPosition(lastPosition);
                        int left, top;
                        // 最后一个my item可见时才执行飞行动画
                        if (recyclerView.indexOfChild(currentView) >= 0) {
                            left = currentView.getLeft();
                            top = currentView.getTop();
                            // The position the appended item will take, my size plus one. If my
                            // size is a multiple of the span, the new cell starts a row and the
                            // target is the view now at that position; e.g. span 4, 8 my items,
                            // current 9, (9 - 1) % 4 == 0.
                            int current = myChannelItems.size() - 1 + getOtherHeaderOffset();
                            GridLayoutManager gm = (GridLayoutManager) lm;
                            int spanCount = gm.getSpanCount();
                            if ((current - getHeaderCount()) % spanCount == 0) {   //新位置在一行的第一项
                                currentView = lm.findViewByPosition(current);
                                left = currentView.getLeft();
                                top = currentView.getTop();
                            } else {
                                // Otherwise the target is one cell to the right of the last my
                                // cell; e.g. span 4 and 6 my items: current 7, 6 % 4 != 0, left =
                                // last left + width.
                                left = left + currentView.getWidth();
                                if (gm.findLastVisibleItemPosition() == getItemCount() - 1) {   //最后一个otherItem可见时
                                    // Other items remaining after this move, i.e. other size minus
                                    // one, because the lists have not changed yet.
                                    int size = getItemCount() - 1 - myChannelItems.size() - getOtherHeaderOffset();
                                    // When the list end is visible and the remaining other items
                                    // fill whole rows, top is corrected: at the top of the list
                                    // with the first row partly hidden, by subtracting the first
                                    // child's top and the top padding; otherwise it is moved down
                                    // by one cell height.
                                    if (size % spanCount == 0) {
                                        if (gm.findFirstVisibleItemPosition() == 0) { //滑动到顶了
                                            if (gm.findFirstCompletelyVisibleItemPosition() != 0) {
                                                top = top - recyclerView.getChildAt(0).getTop() - recyclerView.getPaddingTop();
                                            }
                                        } else {
                                            top = top + currentView.getHeight();
                                        }
                                    }

                                } else {
                                    System.out.println("current--No");
                                }
                            }

                            // The delayed path is taken when the tapped cell is the last visible
                            // one, is not in the first column of the other section, and the new my
                            // cell does not start a row. The third test always holds, since
                            // current equals my size plus one.
                            if (clickedPosition == gm.findLastVisibleItemPosition() &&  // 点击的是当前界面可见的最后一个
                                    (clickedPosition - myChannelItems.size() - getOtherHeaderOffset()) % spanCount != 0 &&
                                    current == myChannelItems.size() + getHeaderCount() &&
                                    (current - getHeaderCount()) % spanCount != 0) {
                                //这种情况下延迟刷新
                                onOtherItemClickDelayed(otherHolder);

                            } else {
                                onOtherItemClick(otherHolder);
                            }
                            // The fly starts after the data move, using the view and target
                            // coordinates captured before it.
                            flyItem(recyclerView, clickedItemView, left, top);
                        } else {
                            onOtherItemClick(otherHolder);
                        }
                        updateEmptyView();
                    }
                });
                return otherHolder;
            }
            case 5:
                return new PlaceholderViewHolder(null);
        }

        return null;
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //得到当拖拽的viewHolder的Position
        FeedManagerSubscribeItem item = myChannelItems.get(fromPosition - getHeaderCount());
        myChannelItems.remove(fromPosition - getHeaderCount());
        myChannelItems.add(toPosition - getHeaderCount(), item);
        notifyItemMoved(fromPosition, toPosition);
        int myfromPosition = fromPosition - 1;
        int toPosition1 = toPosition - 1;
        EventBus.getDefault().post(new EventBusChannelMove(myfromPosition, toPosition1));
        if (moveListener != null) {
            moveListener.onMove(fromPosition, toPosition);
        }
    }

    class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView rightTextView;

        public MyHeaderViewHolder(View view) {
            super(view);
            rightTextView = (TextView) view.findViewById(R.id.tv_right);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode still holds the old value here, so this shows the label for the
                    // state being entered at once; the rebind from toggleEditMode then sets the
                    // label from the string resources.
                    rightTextView.setText(editMode ? "编辑" : "完成");
                    toggleEditMode();//切换模式以及刷新列表状态
                    // A statistics event is recorded on every toggle.
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_MANAGER_CLICK);
                }
            });
        }
    }

    class OtherHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView emptyView;

        public OtherHeaderViewHolder(View view) {
            super(view);
            emptyView = (TextView) view.findViewById(R.id.tv_empty);
            // The adapter keeps the latest other header's empty label; updateEmptyView does
            // nothing until one has been created.
            ChannelAdapter.this.emptyView = this.emptyView;
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The drag callbacks swap the cell background: the pressed drawable while selected, the normal
     * one when the drag ends.
     */
    class MyChannelViewHolder extends RecyclerView.ViewHolder implements ChannelItemDragHelperCallback.OnDragVHListener {
        private final TextView titleView;
        private final ImageView iconView;
        private final ImageView actionView;
        private final View rootView;
        private final ImageView hotIconView;

        public MyChannelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_img);
            actionView = (ImageView) itemView.findViewById(R.id.iv_action);
            rootView = itemView.findViewById(R.id.rl_root);
            // Square cells for four columns with a margin on both sides of each; e.g. screen 1080
            // and margin 12 gives (1080 - 96) / 4 = 246. The cast requires rl_root's parent to be
            // a FrameLayout.
            int itemSize = (DeviceTool.getScreenWidth() - 8 * context.getResources().getDimensionPixelSize(R.dimen.channel_manager_item_margin)) / 4;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            rootView.setLayoutParams(layoutParams);
            hotIconView = (ImageView) itemView.findViewById(R.id.iv_hot);
        }

        @Override
        public void onItemFinish() {
            rootView.setBackgroundResource(R.drawable.channel_manger_item_bg);
        }

        @Override
        public void onItemSelected() {
            rootView.setBackgroundResource(R.drawable.channel_manger_item_bg_press);
        }
    }

    /**
     * Holder for the first my channel: its action icon stays hidden, its title gets its own
     * colour, and it has no drag callbacks.
     */
    class PinChannelViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView iconView;
        private final ImageView actionView;
        private final View rootView;
        private final ImageView hotIconView;

        public PinChannelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_img);
            actionView = (ImageView) itemView.findViewById(R.id.iv_action);
            rootView = itemView.findViewById(R.id.rl_root);
            actionView.setVisibility(View.INVISIBLE);
            titleView.setTextColor(ResourceUtils.getColorById(context, R.color.c_80_1a1a1a));
            int itemSize = (DeviceTool.getScreenWidth() - 8 * context.getResources().getDimensionPixelSize(R.dimen.channel_manager_item_margin)) / 4;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            rootView.setLayoutParams(layoutParams);
            hotIconView = (ImageView) itemView.findViewById(R.id.iv_hot);
        }

    }

    /**
     * Sized like the my cells and reacting to the same drag callbacks.
     */
    class OtherChannelViewHolder extends RecyclerView.ViewHolder implements ChannelItemDragHelperCallback.OnDragVHListener {
        private final TextView titleView;
        private final ImageView iconView;
        private final ImageView actionView;
        private final View rootView;
        private final ImageView hotIconView;

        public OtherChannelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_img);
            actionView = (ImageView) itemView.findViewById(R.id.iv_action);
            rootView = itemView.findViewById(R.id.rl_root);
            int itemSize = (DeviceTool.getScreenWidth() - 8 * context.getResources().getDimensionPixelSize(R.dimen.channel_manager_item_margin)) / 4;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            rootView.setLayoutParams(layoutParams);
            hotIconView = (ImageView) itemView.findViewById(R.id.iv_hot);
        }

        @Override
        public void onItemSelected() {
            rootView.setBackgroundResource(R.drawable.channel_manger_item_bg_press);
        }

        @Override
        public void onItemFinish() {
            rootView.setBackgroundResource(R.drawable.channel_manger_item_bg);
        }
    }

    /**
     * 管理频道的接口
     */
    public interface OnChannelMoveListener {
        /**
         * Receives adapter positions, not list indices, for taps in both directions and for drag
         * reorders.
         */
        void onMove(int fromPosition, int toPosition);
    }

    public void setOnChannelMoveListener(OnChannelMoveListener moveListener) {
        this.moveListener = moveListener;
    }


    public interface OnMyChannelItemClickListener {
        /**
         * The position is the my-list index (adapter position minus one), reported for pin title
         * taps and for my item taps outside edit mode.
         */
        void onItemClick(View view, int position);
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
