package com.dradenix.recyclerviewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager adapter of RecyclerViewPager whose pages are fragments. Each page is a container; when it
 * is attached the fragment of its position (getItem) is put into it, and when it is detached the
 * fragment's state is saved and the fragment removed (onDestroyItem).
 */
public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.FragmentViewHolder> {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment.SavedState> states = new SparseArray<>();
    private final SparseArray<Fragment> shownFragments = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * The fragment of a page; savedState is what the page's last fragment left, or null.
     */
    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    /**
     * The page's fragment was removed from its container.
     */
    public abstract void onDestroyItem(int position, Fragment fragment);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    @NonNull
    @Override
    public FragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position) {
        // The fragment is placed when the page is attached to the window (its container must be
        // findable by id then).
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FragmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || fragmentManager.isStateSaved()) {
            return;
        }
        Fragment fragment = getItem(position, states.get(position));
        if (fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            if (fragment.getId() == holder.itemView.getId()) {
                return;
            }
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        fragmentManager.beginTransaction().replace(holder.itemView.getId(), fragment).commitNowAllowingStateLoss();
        holder.position = position;
        shownFragments.put(holder.itemView.getId(), fragment);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FragmentViewHolder holder) {
        Fragment fragment = shownFragments.get(holder.itemView.getId());
        if (fragment != null) {
            shownFragments.remove(holder.itemView.getId());
            if (fragment.isAdded() && !fragmentManager.isStateSaved()) {
                states.put(holder.position, fragmentManager.saveFragmentInstanceState(fragment));
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
            onDestroyItem(holder.position, fragment);
        }
        super.onViewDetachedFromWindow(holder);
    }

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        int position = RecyclerView.NO_POSITION;

        public FragmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
