/*
 * Binds one order record per list row. It loads the icon with Glide and sets time, pay type,
 * status, amount and store name as text, then colours the status and shows or hides a refund line
 * based on the record's refund data.
 */
package com.hk.talrelin.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.bean.OrderRecordBean;

import java.util.List;

public class OrderRecordAdapter extends BaseQuickAdapter<OrderRecordBean.ResultBean.DataBean, BaseViewHolder> {


    public OrderRecordAdapter(int layoutId, List<OrderRecordBean.ResultBean.DataBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderRecordBean.ResultBean.DataBean item) {
        Glide.with(mContext).load(item.getIco_url()).into((ImageView) helper.getView(R.id.iv_irs_icon));
        helper.setText(R.id.tv_irs_time, item.getPay_at());
        helper.setText(R.id.tv_irs_from, item.getPay_type());
        helper.setText(R.id.tv_irs_status, item.getPay_status());
        helper.setText(R.id.tv_irs_money, item.getDeal_amount());
        // This id is taken from the union flavor's R class rather than com.hk.talrelin.R.
        helper.setText(com.hk.talrelin_union.R.id.storeName, item.getStoreName());
        // A status containing "退款" is shown in #FF4242, and any other status in #444444. Both
        // branches set the colour, so a reused row never keeps the previous record's colour.
        if (item.getPay_status().contains("退款")) {
            helper.setTextColor(R.id.tv_irs_status, Color.parseColor("#FF4242"));
        } else {
            helper.setTextColor(R.id.tv_irs_status, Color.parseColor("#444444"));
        }
        // Refund status 0 shows the amount followed by "退款处理中" in #0090FF; for example, amount
        // 12.50 gives "12.50退款处理中". Status 2 shows the amount with "退款失败" in #FF4242. Any other
        // status, or a null refund object, hides the line. Every path sets visibility, so reused
        // rows stay correct.
        if (item.getRefund_orders() != null) {
            helper.getView(R.id.tv_irs_refund).setVisibility(View.VISIBLE);
            if (item.getRefund_orders().getRefund_status() == 0){
                helper.setTextColor(R.id.tv_irs_refund, Color.parseColor("#0090FF"));
                helper.setText(R.id.tv_irs_refund, item.getRefund_orders().getRefund_amount() + "退款处理中");
            } else if (item.getRefund_orders().getRefund_status() == 2){
                helper.setTextColor(R.id.tv_irs_refund, Color.parseColor("#FF4242"));
                helper.setText(R.id.tv_irs_refund, item.getRefund_orders().getRefund_amount() + "退款失败");
            } else {
                helper.getView(R.id.tv_irs_refund).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tv_irs_refund).setVisibility(View.GONE);
        }

    }

}
