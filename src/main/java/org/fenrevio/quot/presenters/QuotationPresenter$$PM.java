/*
 * Adapts QuotationPresenter to RoboBinding. It advertises fourteen properties, each backed by a
 * SimpleProperty whose getter calls the matching presenter method on every read. It also exposes
 * two event methods, movePrevious and moveNext, which call through to the presenter. Because the
 * presenter getters query the data source each time, bound values follow whatever quotation, theme
 * and text style the data source currently selects. Unknown property or method names yield null.
 */
package org.fenrevio.quot.presenters;

import android.graphics.Typeface;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.fenrevio.quot.models.ColorTheme;
import org.fenrevio.quot.models.TextStyle;
import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.presentationmodel.AbstractPresentationModelObject;
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;

public class QuotationPresenter$$PM extends AbstractPresentationModelObject {
	final QuotationPresenter presentationModel;
	
	public QuotationPresenter$$PM(QuotationPresenter presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	/**
	 * Every name here has a matching branch in tryToCreateProperty; adding a property means
	 * updating both places, or the new name gets null.
	 */
	@Override
	public Set<String> propertyNames() {
		return Sets.newHashSet("author", "backgroundColor", "brandingTypeface", "colorTheme", "foregroundColor", "foregroundSecondaryColor", "maxTextSize", "minTextSize", "notifiableQuote", "quote", "quoteId", "shareableQuote", "textStyle", "typeface");
	}
	
	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
	}
	
	@Override
	public Set<MethodDescriptor> eventMethods() {
		// These descriptors must equal the ones rebuilt in tryToCreateFunction, which creates them
		// the same way by name.
		return Sets.newHashSet(createMethodDescriptor("movePrevious"), createMethodDescriptor("moveNext"));
	}
	
	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// No dependencies are declared, so derived properties such as foregroundColor are not tied
		// to colorTheme here.
		Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
		return propertyDependencies;
	}
	
	/**
	 * A chain of string comparisons. Each branch passes the property's Java type to
	 * createPropertyDescriptor and returns a SimpleProperty over an AbstractGetSet that overrides
	 * only getValue, so nothing is written back to the presenter.
	 */
	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		// Text for notifications: a one-line or multi-line layout chosen by length in the
		// presenter.
		if (propertyName.equals("notifiableQuote")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return presentationModel.getNotifiableQuote();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("brandingTypeface")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Typeface.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Typeface>(descriptor) {
				@Override
				public Typeface getValue() {
					return presentationModel.getBrandingTypeface();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("backgroundColor")) {
			// The presenter returns an int; autoboxing yields the Integer this descriptor
			// declares, and the same holds for foregroundColor and foregroundSecondaryColor.
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				@Override
				public Integer getValue() {
					return presentationModel.getBackgroundColor();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("typeface")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Typeface.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Typeface>(descriptor) {
				@Override
				public Typeface getValue() {
					return presentationModel.getTypeface();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("textStyle")) {
			// Exposes the whole TextStyle, while the typeface property exposes only its font.
			PropertyDescriptor descriptor = createPropertyDescriptor(TextStyle.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<TextStyle>(descriptor) {
				@Override
				public TextStyle getValue() {
					return presentationModel.getTextStyle();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("shareableQuote")) {
			// The quote without one trailing period, an em dash, the author and a fixed suffix.
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return presentationModel.getShareableQuote();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("quoteId")) {
			// The _id of the current quotation, passed through as a Long.
			PropertyDescriptor descriptor = createPropertyDescriptor(Long.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Long>(descriptor) {
				@Override
				public Long getValue() {
					return presentationModel.getQuoteId();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("quote")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return presentationModel.getQuote();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("foregroundColor")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				@Override
				public Integer getValue() {
					return presentationModel.getForegroundColor();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("author")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return presentationModel.getAuthor();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("colorTheme")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(ColorTheme.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<ColorTheme>(descriptor) {
				@Override
				public ColorTheme getValue() {
					return presentationModel.getColorTheme();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("foregroundSecondaryColor")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				@Override
				public Integer getValue() {
					return presentationModel.getForegroundSecondaryColor();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("minTextSize")) {
			// Declared as a String because the presenter formats the float with Float.toString and
			// MinTextSizeAttribute, a one-way String attribute, parses it back; for example, 18f
			// becomes "18.0" and then 18.0f.
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return presentationModel.getMinTextSize();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("maxTextSize")) {
			// Unlike minTextSize, this stays a Float, boxed from the presenter's float.
			PropertyDescriptor descriptor = createPropertyDescriptor(Float.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Float>(descriptor) {
				@Override
				public Float getValue() {
					return presentationModel.getMaxTextSize();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else {
			return null;
		}
	}
	
	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		return null;
	}
	
	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// Rebuilds each descriptor and compares it with equals, so matching depends on
		// MethodDescriptor equality rather than identity.
		if (methodDescriptor.equals(createMethodDescriptor("movePrevious"))) {
			return new Function() {
				@Override
				public Object call(Object... params) {
					// Any parameters passed by the binding are ignored, and the call returns null
					// because the presenter methods return nothing.
					presentationModel.movePrevious();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("moveNext"))) {
			return new Function() {
				@Override
				public Object call(Object... params) {
					presentationModel.moveNext();
					return null;
				}
			};
		} else {
			return null;
		}
	}
}
