/*
 * Inflates or wraps the customer service screen and exposes the title bar, QR container, QR image,
 * share control, save control and service control as final fields. Both inflate overloads end in
 * bind. bind searches the six ids in a fixed order under the root and throws naming the first one
 * missing. Otherwise it builds an immutable holder around a LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_contact_customer_service: the WeChat QR code with its share and save buttons, and the service button.
 */
public final class ContactCustomerServiceBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, returned by getRoot for the caller to show or attach.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding title;

  /**
   * Typed as FrameLayout, not as an image. The view under qr_cl must be a FrameLayout or the
   * implicit cast fails, while the picture itself is held in qrCodeImage.
   */
  @NonNull
  public final FrameLayout qrImage;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView shareWxButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView serviceButton;

  private ContactCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding title,
      @NonNull FrameLayout qrImage,
      @NonNull ImageView qrCodeImage,
      @NonNull TextView shareWxButton,
      @NonNull TextView saveButton,
      @NonNull TextView serviceButton) {
    this.rootView = rootView;
    this.title = title;
    this.qrImage = qrImage;
    this.qrCodeImage = qrCodeImage;
    this.shareWxButton = shareWxButton;
    this.saveButton = saveButton;
    this.serviceButton = serviceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactCustomerServiceBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      IncludeTitleBinding title = IncludeTitleBinding.bind(titleView);

      // The lookups after the title run in the order qr_cl, qr_iv, m_wx_tv, save_tv, m_service_tv,
      // so a layout missing several of them reports only the earliest.
      id = R.id.qr_cl;
      FrameLayout qrImage = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qr_iv;
      ImageView qrCodeImage = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.m_wx_tv;
      TextView shareWxButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (shareWxButton == null) {
        break missingId;
      }

      id = R.id.save_tv;
      TextView saveButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.m_service_tv;
      TextView serviceButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (serviceButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires a LinearLayout root.
      return new ContactCustomerServiceBinding((LinearLayout) rootView, title, qrImage, qrCodeImage, shareWxButton, saveButton, serviceButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if save_tv is absent, the earlier four lookups succeed, id stays at R.id.save_tv,
    // and the message ends with a name ending in id/save_tv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
