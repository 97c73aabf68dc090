/*
 * Sets RecyclerView item offsets by layout manager: vertical grids split spacing across columns by
 * span index, horizontal grids use position arithmetic, linear layouts pad every item and
 * staggered grids get none. spanCount and position are overwritten on each call.
 */
package com.hk.talrelin.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 添加列表的分割线
 *
 */
class SpacingItemDecoration @JvmOverloads constructor(
    val spacing: Int, val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {
    var spanCount = 1
    var position = 0
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        position = parent.getChildLayoutPosition(view)
        if (parent.layoutManager is GridLayoutManager) {
            spanCount = (parent.layoutManager as GridLayoutManager).spanCount
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            if ((parent.layoutManager as GridLayoutManager).orientation == GridLayoutManager.VERTICAL) {

                //是否包含边框
                if (includeEdge) {

                    //占满一行 进行单独处理
                    if (layoutParams.spanSize == spanCount) {
                        //单独处理第一条数据
                        if (position == 0) {
                            //左上右下都留出位置
                            outRect[spacing, spacing, spacing] = spacing
                        } else {
                            //设置左 右 下
                            outRect[spacing, 0, spacing] = spacing
                        }
                        //占一格子
                    } else {
                        // With edges, left shrinks and right grows by spacing/spanCount per span
                        // index. For spacing 30 and 3 columns the left/right pairs are 30/10,
                        // 20/20 and 10/30, so every gap and both outer edges come to 30.
                        outRect.left = spacing - layoutParams.spanIndex * spacing / spanCount
                        outRect.right = (layoutParams.spanIndex + 1) * spacing / spanCount
                        outRect.bottom = spacing
                        outRect.top = 0
                    }
                } else {
                    // Without edges the outer sides get zero. For spacing 30 and 3 columns the
                    // pairs are 0/20, 10/10 and 20/0, keeping each inner gap at 30. Integer
                    // division can drop a pixel when spacing is not a multiple of spanCount.
                    outRect.left = layoutParams.spanIndex * spacing / spanCount
                    outRect.right = spacing - (layoutParams.spanIndex + 1) * spacing / spanCount
                    outRect.bottom = spacing
                    outRect.top = 0
                }
            } else {

                //包含边框
                if (includeEdge) {
                    // Left and top are always spacing. Right is spacing only when position + 1 is
                    // a multiple of spanCount, and bottom is spacing only once position +
                    // spanCount reaches itemCount - 1. The else branch builds the same rectangle.
                    outRect.set(
                        spacing,
                        spacing,
                        if ((position + 1) % spanCount == 0) spacing else 0,
                        if (position + spanCount >= state.itemCount - 1) spacing else 0
                    )
                } else {
                    outRect.set(
                        spacing,
                        spacing,
                        if ((position + 1) % spanCount == 0) spacing else 0,
                        if (position + spanCount >= state.itemCount - 1) spacing else 0
                    )
                }
            }
            //StaggeredGridLayoutManager
        } else if (parent.layoutManager is StaggeredGridLayoutManager) {
            // Only spanCount is recorded, so outRect keeps the zero offsets set by the super call.
            spanCount = (parent.layoutManager as StaggeredGridLayoutManager).spanCount
        } else {
            spanCount = 1

            //左上右下
            if (includeEdge) {
                // Sides and bottom get spacing and only the first item gets a top gap, so
                // neighbouring items are separated by one bottom gap.
                outRect.set(spacing, if (position == 0) spacing else 0, spacing, spacing)
            } else {
                // The indexed assignment calls Rect.set(left, top, right, bottom), so only a
                // bottom gap is added.
                outRect[0, 0, 0] = spacing
            }
        }
    }
}
