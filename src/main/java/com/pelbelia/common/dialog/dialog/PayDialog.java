/*
 * Shows a bottom-sheet payment dialog with a list of payment options, where each row has a name,
 * an icon and a check box, plus a close button, a submit button and two labels for a membership
 * type and an amount. The Builder inflates the layout, wires a MenuAdapter into the RecyclerView,
 * and handles clicks on the rows and both buttons itself. Every setList overload ends by handing
 * PayBean items to the adapter. Tapping a row makes it the only checked option and redraws the
 * list before the listener is told.
 */
package com.pelbelia.common.dialog.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.PayBean;
import com.pelbelia.common.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 对话框辅助类
 */
public class PayDialog {

    /**
     * 事件监听
     */
    public interface OnListener<T> {
        /**
         * 点击回调
         */
        void onSelected(BaseDialog dialog, int position, T pay);

        /**
         * 取消回调
         */
        void onCancel(BaseDialog dialog);

        /**
         * 确定回调
         */
        void onSubmit(BaseDialog dialog);
    }

    /**
     * Binds PayBean items to item_dialog_pay rows; every item in its data must be a PayBean, since
     * binding casts each one without checking.
     */
    private static final class MenuAdapter extends MyRecyclerViewAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public MenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuAdapter.ViewHolder();
        }

        final class ViewHolder extends MyRecyclerViewAdapter.ViewHolder {

            private final TextView mTextView;
            private final ImageView mImageView;
            private final AppCompatCheckBox mCheckBox;

            /**
             * Inflates the row layout through the base holder constructor and looks up its three
             * child views once per holder.
             */
            public ViewHolder() {
                super(R.layout.item_dialog_pay);
                mTextView = findViewById(R.id.name);
                mImageView = findViewById(R.id.icon);
                mCheckBox=findViewById(R.id.checkbox);
            }

            @Override
            public void onBindView(int position) {
                PayBean payBean = (PayBean) getItem(position);
                mTextView.setText(payBean.getName());
                // only reload the icon when this holder is bound to a different position
                if(itemView.getTag()==null||((int)itemView.getTag())!=position){
                    itemView.setTag(null);
                    ImgLoader.display(getContext(), payBean.getRes(), mImageView);
                    itemView.setTag(position);
                }
                // The check state is set on every bind, outside the tag test, so a selection
                // change redraws rows even when their icon is not reloaded.
                mCheckBox.setChecked(payBean.isCheck());
            }
        }
    }

    public static final class Builder extends MyDialogFragment.Builder<Builder>
            implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener{

        private final RecyclerView mRecyclerView;
        private final ImageView mCancelView;
        private final Button mSubmit;
        private final MenuAdapter mAdapter;
        private final TextView mRefulVipType;
        private final TextView mRefulVipMoney;

        private boolean mAutoDismiss = false;
        private OnListener mListener;
        private String mVipType;
        private String mMoney;

        /**
         * Creates all views, the adapter and the click wiring up front, so setters called
         * afterwards can rely on them existing.
         */
        public Builder(AppCompatActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_pay_type);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            mRecyclerView = findViewById(R.id.rv_menu_list);
            mCancelView = findViewById(R.id.close);
            mSubmit = findViewById(R.id.submit);
            mRefulVipType = findViewById(R.id.type);
            mRefulVipMoney = findViewById(R.id.money);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

            mCancelView.setOnClickListener(this);
            mSubmit.setOnClickListener(this);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Centered dialogs switch from the bottom slide to a scale animation, while other
            // gravities keep the style set in the constructor.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * Resolves each string resource id to its text and delegates to the String overload, so
         * two ids become two unchecked PayBeans.
         */
        public Builder setList(int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data.toArray(new String[0]));
        }

        /**
         * Each name becomes a PayBean with no icon and code 0.
         */
        public Builder setList(String... data) {
            List<PayBean> list = new ArrayList<>(data.length);
            for (String name : data) {
                list.add(new PayBean(0, name, false, 0));
            }
            return setList(list);
        }

        /**
         * Takes a raw List whose elements must be PayBean for the casts in binding and selection
         * to succeed.
         */
        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }
        public Builder setVipType(String vipType) {
            mVipType = vipType;
            // Uses the label's current text as the format pattern and inserts vipType into it.
            mRefulVipType.setText(String.format(mRefulVipType.getText().toString(),vipType));
            return this;
        }
        public Builder setMoney(String money) {
            mMoney = money;
            mRefulVipMoney.setText(money);
            return this;
        }


        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        @Override
        public void onClick(View v) {
            // When auto-dismiss is on, dismiss is requested before the listener is called, so the
            // callbacks run after it.
            if (mAutoDismiss)
                dismiss();

            if(v==mCancelView){
                if (mListener != null)
                    mListener.onCancel(getDialog());
            }else if(v==mSubmit){
                if (mListener != null)
                    mListener.onSubmit(getDialog());
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mAutoDismiss)
                dismiss();
            // Clears every option first so that exactly one stays checked, and the toggle that
            // follows then always checks the tapped row: tapping row 2 twice leaves row 2 checked
            // both times.
            List<?> list=mAdapter.getData();
            for(Object item:list){
                ((PayBean) item).setCheck(false);
            }
            PayBean payBean=(PayBean) mAdapter.getItem(position);
            payBean.setCheck(!payBean.isCheck());
            // Redraws every row, because the previously checked row may be anywhere in the list.
            mAdapter.notifyDataSetChanged();
            if (mListener != null)
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
        }

    }
}
