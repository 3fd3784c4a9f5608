/*
 * Shows a QR code login screen, either as its own page (loginType 100) or as a home tab beside a
 * side bar, and that type picks the layout, margins and key handling. Factory writes the
 * arguments, onCreate reads them and initViews binds the views. loadData calls requestQrCode only
 * when the device is connected, and the result goes to a LoginQrObserver that holds this fragment.
 * A user listener is registered with UserManager only between onStart and onStop.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quadeno.mp3.exception.NoConnectionException
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.helper.ZaloApi
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.fragment.LoginQrObserver
import io.reactivex.rxjava3.core.Observable

class LoginFragment : BaseNetworkFragment(), BackKeyHandler {
   lateinit var authenticationInteractor: AuthInteractor
   private var loginType = 0
   var nextAction = 0
   private var sideBarListener: ActivityCallback? = null
   @JvmField var qrCode: String = ""

   private lateinit var secondStepText: TextView
   lateinit var qrImageView: ImageView
   private lateinit var mainLoginView: View
   private lateinit var requestManager: RequestManager

   companion object {
      private const val DEFAULT_ARG = 0
   }

   object Factory {
      /**
       * Stores both values under the keys onCreate reads. Omitted values default to 0, which is
       * not 100, so the home tab variant is the default.
       */
      @JvmStatic fun newInstance(loginType: Int = DEFAULT_ARG, nextAction: Int = DEFAULT_ARG): LoginFragment {
         return LoginFragment().apply {
            arguments = Bundle().apply {
               putInt("xNextAction", nextAction)
               putInt("xType", loginType)
            }
         }
      }
   }

   /**
    * With no connection the home tab shows an error and sets forceReload, while the type 100 page
    * returns without showing anything.
    */
   override fun loadData() {
      if (loginType != 100) {
         //tab home
         if (NetworkUtils3.isConnected(context)) {
            loadRequested = true
            forceReload = false
            hideErrorViews()
            mainLoginView.requestFocus()
            requestQrCode()
         } else {
            forceReload = true
            showError(NoConnectionException(requireContext()))
         }
      } else {
         // vào trang login
         if (NetworkUtils3.isConnected(context)) {
            loadRequested = true
            forceReload = false
            requestQrCode()
         }
      }
   }

   fun requestQrCode() {
      qrCode = ""
      val api = RestApi.getInstance()
      // The Zalo service is created on first use and cached on RestApi
      var zaloApi = api.zaloApi
      if (zaloApi == null) {
         zaloApi = api.retrofit.create(ZaloApi::class.java)
         api.zaloApi = zaloApi
      }
      val call = zaloApi.submitZaloLoginQR(RestApi.buildSmartTvParams(1, null) as Map<String, String>).compose(ApiTransformer(api.context))
      subscribe(call as Observable<Any>, LoginQrObserver(this))
   }


   override fun onKeyEvent(event: KeyEvent): Boolean {
      if (100 != loginType && isVisible) {
         // Only a D-pad left key-down is consumed, and it is consumed even when the host is not an
         // ActivityCallback. Key-ups pass through.
         if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            sideBarListener?.focusSideBar()
            return true
         }
      }
      return false
   }

   override fun onAttach(context: Context) {
      super.onAttach(context)
      if (context is ActivityCallback) {
         sideBarListener = context
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Bundle.getInt gives 0 for a missing key, so the fallback applies only when there are no
      // arguments at all.
      loginType = arguments?.getInt("xType") ?: DEFAULT_ARG
      nextAction = arguments?.getInt("xNextAction") ?: DEFAULT_ARG
      authenticationInteractor = AuthInteractor(6)
   }

   override fun onDetach() {
      super.onDetach()
      // Dropping the host reference stops later key events from calling into an activity the
      // fragment has left.
      sideBarListener = null
   }

   override fun onStart() {
      super.onStart()
      // The same userListener instance is added here and removed in onStop, so the two calls
      // match.
      UserManager.addListener(userListener)
   }

   override fun onStop() {
      super.onStop()
      UserManager.removeListener(userListener)
   }

   override fun getLayoutId(): Int {
      return if (loginType == 100) R.layout.frag_login else R.layout.frag_home_login
   }

   override fun initViews(view: View, savedInstanceState: Bundle?) {
      super.initViews(view, savedInstanceState)
      secondStepText = view.findViewById<TextView>(R.id.tvSecondStep)!!
      qrImageView = view.findViewById<ImageView>(R.id.imgQR)!!
      mainLoginView = view.findViewById<View>(R.id.main)!!

      requestManager = Glide.with(this)
      if (loginType != 100) {
         val context = context
         if (context != null) {
            val resources =
               context.resources
            if (resources != null) {
               val verSpace = resources.getDimension(R.dimen.login_view_spacing_vertical).toInt()
               val startSpace =
                  resources.getDimension(R.dimen.spacing_start_section).toInt()
               // The cast requires margin layout params. The left margin also clears the side bar:
               // startSpace 40 px plus side bar spacing 80 px gives 120 px.
               val layoutParams = mainLoginView.layoutParams
               (layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                  startSpace + resources.getDimension(R.dimen.sidebar_spacing_start).toInt()
               layoutParams.rightMargin = startSpace
               layoutParams.topMargin = verSpace
               layoutParams.bottomMargin = verSpace
            }
         }
      }
      val context: Context? = context
      if (context != null) {
         val message: CharSequence = secondStepText.text
         // Only an index above 0 is replaced, so a placeholder at the very start stays as text.
         // For "Tap [QR]" the index is 4 and the span covers characters 4 to 8.
         val qrCodeIdx = if (TextUtils.isEmpty(message)) -1 else message.toString().indexOf("[QR]")
         var span: SpannableString? = null

         if (qrCodeIdx > 0) {
            span = SpannableString(message)
            val icon = requireContext().getDrawable(R.drawable.ic_qr)!!.apply {
               this.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            val imageSpan = ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE)
            span.setSpan(imageSpan, qrCodeIdx, qrCodeIdx + "[QR]".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
         }

         val plusIdx = if (TextUtils.isEmpty(message)) -1 else message.toString().indexOf("[+]")

         if (plusIdx > 0) {
            // Reuses the span from the [QR] step so both icons end up in one string.
            if (span == null) {
               span = SpannableString(message)
            }
            val icon = requireContext().getDrawable(R.drawable.ic_plus)!!.apply {
               this.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            val imageSpan = ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE)
            span.setSpan(imageSpan, plusIdx, plusIdx + "[+]".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
         }
         // The original text is kept when neither placeholder was found.
         if (span != null) {
            secondStepText.text = span
         }
      }
      // Shows the bundled default QR drawable, rounded, through the Glide manager tied to this
      // fragment.
      ImageLoader.loadRounded(requestManager, R.drawable.ic_default_zalo_qr, qrImageView, 24)
   }

   private val userListener = UserListener(this)


}
