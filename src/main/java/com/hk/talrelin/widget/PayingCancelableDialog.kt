/*
 * Shows a dialog for one order that moves through three views: payingView, then confirmView when
 * cancel is tapped, then resultView once a revoke request returns. The cancel link appears only
 * after 15 seconds. A fullscreen system UI change seen on resultView dismisses the dialog two
 * seconds later. The subscriptions go into one CompositeDisposable, which onDismiss disposes
 * before it finishes the host activity.
 */
package com.hk.talrelin.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.exts.io2main
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.ModelLoader
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.systemUiVisibilityChanges

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

class PayingCancelableDialog : DialogFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(orderNo: String? = null): PayingCancelableDialog {
            val bundle = Bundle().apply {
                putString("orderNo", orderNo)
            }
            return PayingCancelableDialog().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Once this is disposed in onDismiss, anything added to it later is disposed immediately.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature must be requested before the dialog's content is installed, so this
        // comes before the inflate.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_paying_cancelable, container)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This timer is started before the view exists. It ticks once, at 15 s, and the isVisible
        // filter drops that tick if the dialog is not showing then, which leaves cancel hidden.
        Observable.timer(15, TimeUnit.SECONDS)
            .io2main()
            .filter { isVisible }
            .subscribe {
                requireView().findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE
            }
            .addTo(disposable)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                // A transparent background lets the layout's own shape show, and the window spans
                // the full width with content height.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dm = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                val params = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = params
            }
        }
        requireView().findViewById<LinearLayout>(R.id.resultView)
            .systemUiVisibilityChanges()
            .filter { it and View.SYSTEM_UI_FLAG_FULLSCREEN == View.SYSTEM_UI_FLAG_FULLSCREEN }
            .flatMap {
                Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .io2main()
            }
            .subscribe { dismiss() }
            .addTo(disposable)

        requireView().findViewById<TextView>(R.id.cancel)
            .clicks()
            .subscribe {
                requireView().findViewById<LinearLayout>(R.id.payingView).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.confirmView).visibility =
                    View.VISIBLE
            }
        requireView().findViewById<TextView>(R.id.negative)
            .clicks()
            .subscribe {
                requireView().findViewById<LinearLayout>(R.id.payingView).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.confirmView).visibility =
                    View.GONE
            }
        requireView().findViewById<TextView>(R.id.positive)
            .clicks().subscribe {
                // Every tap on positive sends its own revoke request, so a failed one leaves later
                // taps working; each result replaces the confirmation view with the result view.
                ModelLoader().revokeOrder(requireArguments().getString("orderNo")!!)
                    .subscribeWith(object : BaseObserver<JSONObject>() {
                        override fun onNext(t: JSONObject) {
                            requireView().findViewById<ConstraintLayout>(R.id.confirmView).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.resultView).visibility =
                                View.VISIBLE
                        }
                    }).addTo(disposable)
            }.addTo(disposable)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Disposing first keeps pending timers and revoke callbacks from touching views after
        // dismissal.
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDismiss(dialog)
        (context as Activity).finish()
    }


}
