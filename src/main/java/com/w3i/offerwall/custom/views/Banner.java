package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.ui.OfferDescriptionActivity;

/**
 * Component that shows offer data
 */
public class Banner extends RelativeLayout
{
	private static final String	BANNER_BACKGROUND	= "banner_background.9.png";

	/**
	 * Default Banner icon size
	 */
	public static final int			DEFAULT_ICON_SIZE	= 80;

	/**
	 * Id Constants for each Banner component
	 */
	public static final int			ID_OFFER_ICON		= 4500;
	public static final int			ID_OFFER_DESCRIPTION	= 4501;
	public static final int			ID_OFFER_NAME		= 4502;
	public static final int			ID_BANNER			= 4504;

	/**
	 * Components
	 */
	private CustomImageView			icon;
	private ScrollingTextView			offerName;
	private TextView					offerDescription;

	/**
	 * Offer showed by the Banner
	 */
	private OfferBasic				offer;

	
	/**
	 * The offer is read when the click happens, so the listener always acts on whatever setOffer
	 * last stored; with no offer stored, a click does nothing.
	 */
	private OnClickListener			onBannerClicked	= new OnClickListener()
												{
													@Override
													public void onClick( View v )
													{
														if ( offer == null )
														{
															return;
														}
														// If offer has a description to show, we open it
														if ( offer.hasFullConvertionActionMessage() )
														{
															Intent intent = new Intent( getContext(),
																	OfferDescriptionActivity.class );
															// The offer is stored in the manager before the
															// activity starts, so the description screen can
															// read it from there.
															OfferManager.getInstance().setSelectedOffer( offer );
															getContext().startActivity( intent );
														}
														else
														// otherwise we only save the click
														{
															ServerRequestManager.getInstance().saveOfferClick( getContext(), offer );
														}
													}
												};

	/**
	 * Constructor
	 */
	public Banner( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init( context );
	}

	/**
	 * Constructor
	 */
	public Banner( Context context )
	{
		super( context );
		init( context );
	}

	public Banner( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		init( context );
	}

	/**
	 * Custom Init
	 */
	private void init( Context context )
	{
		icon = new CustomImageView( getContext() );

		offerName = new ScrollingTextView( getContext() );
		
		offerDescription = new TextView( getContext() );

		icon.setId( Banner.ID_OFFER_ICON );
		offerName.setId( Banner.ID_OFFER_NAME );
		offerDescription.setId( Banner.ID_OFFER_DESCRIPTION );
		// Children use 4500-4502 and the banner itself 4504 unless its layout gave it an id; the
		// RIGHT_OF and BELOW rules below find siblings by these ids, so they must stay distinct.
		if ( getId() == View.NO_ID )
		{
			this.setId( Banner.ID_BANNER );
		}

		offerName.setTextSize( 15 );
		offerName.setTypeface( Typeface.DEFAULT_BOLD );
		offerName.setTextColor( Color.BLACK );

		offerDescription.setTextColor( Color.BLACK );
		offerDescription.setTextSize( 12 );

		this.setBackgroundDrawable( new ImageService().getNinePatchDrawableImage( context, BANNER_BACKGROUND ) );

		// Icon is 80x80 px with a 5 px margin on each side, so its column is 90 px wide, centered
		// vertically.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE );
		params.setMargins( 5, 5, 5, 5 );
		params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		params.addRule( RelativeLayout.CENTER_VERTICAL );
		icon.setLayoutParams( params );

		// Offer Name params
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT );
		params2.setMargins( 0, 0, 5, 5 );
		params2.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		// Name sits at the top, to the right of the icon; this relies on the icon id set above.
		params2.addRule( RelativeLayout.RIGHT_OF, ID_OFFER_ICON );
		offerName.setLayoutParams( params2 );

		// Offer Description params
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT );
		params3.setMargins( 0, 0, 5, 5 );
		// Description goes under the name and also right of the icon, so both texts share one
		// column.
		params3.addRule( RelativeLayout.BELOW, ID_OFFER_NAME );
		params3.addRule( RelativeLayout.RIGHT_OF, ID_OFFER_ICON );
		offerDescription.setLayoutParams( params3 );

		this.addView( icon );
		this.addView( offerName );
		this.addView( offerDescription );

		// 10 px of padding on every side keeps the content inside the nine-patch background.
		this.setPadding( 10, 10, 10, 10 );

		this.setOnClickListener( onBannerClicked );

	}

	/**
	 * setOffer
	 * 
	 * @param offer
	 *            : Offer to show by the banner
	 */
	public void setOffer( OfferBasic offer )
	{
		this.offer = offer;
		loadOffer();
	}

	/**
	 * loadOffer: load a new offer
	 */
	private void loadOffer()
	{
		// A null offer leaves the current name, description and icon as they were.
		if ( offer != null )
		{
			setOfferName( offer.getDisplayName() );
			setOfferDescription( offer.getShortConversionActionMessage() );
			setOfferIcon( offer.getSmallIconUrl() );
		}
	}

	/**
	 * set animation for the banner
	 */
	@Override
	public void setAnimation( Animation animation )
	{
		// The duration of the caller's animation is overwritten to 500 ms. The same object goes to
		// all three children so they animate together; the banner itself is not given it.
		animation.setDuration( 500 );

		if ( icon != null )
		{
			icon.setAnimation( animation );
		}
		if ( offerName != null )
		{
			offerName.setAnimation( animation );
		}
		if ( offerDescription != null )
		{
			offerDescription.setAnimation( animation );
		}
	}

	public OfferBasic getOffer()
	{
		return offer;
	}

	/**
	 * Release all objects
	 */
	public void release()
	{
		// After release the icon is null, so both setOfferIcon overloads do nothing, while name
		// and description can still be set even though they are no longer attached.
		if ( icon != null )
		{
			icon.setImageBitmap( null );
			icon = null;
		}
		this.setBackgroundDrawable( null );
		this.setOnClickListener( null );

		offer = null;
		
		// Children are removed after the click listener is detached, so a later click cannot reach
		// the now-null offer.
		this.removeAllViews();

	}

	/**
	 * setOfferIcon
	 * 
	 * @param url
	 *            of the icon to download
	 */
	public void setOfferIcon( String url )
	{
		if ( icon != null )
		{
			icon.setImageFromInternet( url );
		}
	}
	
	public void setOfferIcon( Drawable drawable )
	{
		if ( icon != null )
		{
			icon.setImageDrawable( drawable );
		}
	}

	/**
	 * setOfferName
	 * 
	 * @param name
	 *            to set in the banner
	 */
	public void setOfferName( String name )
	{
		if ( offerName != null )
		{
			offerName.setText( name );
		}
	}

	/**
	 * setOfferDescription
	 * 
	 * @param desc
	 *            Description text
	 */
	public void setOfferDescription( String desc )
	{
		if ( offerDescription != null )
		{
			offerDescription.setText( desc );
		}
	}
}
