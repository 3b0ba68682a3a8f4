/*
 * Adapts AboutPresenter to RoboBinding. It lists three property names (attribution,
 * attributionScroller and version) and builds for each a SimpleProperty whose getter calls the
 * matching presenter method on every read. It declares no data-set properties, no event methods
 * and no dependencies between properties, so the remaining factory methods return null.
 */
package org.fenrevio.quot.presenters;

import android.text.SpannableString;
import android.widget.Scroller;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.presentationmodel.AbstractPresentationModelObject;
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;

public class AboutPresenter$$PM extends AbstractPresentationModelObject {
	final AboutPresenter presentationModel;
	
	public AboutPresenter$$PM(AboutPresenter presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	/**
	 * Each name here needs its own branch in tryToCreateProperty; a listed name without one would
	 * get null from that method.
	 */
	@Override
	public Set<String> propertyNames() {
		return Sets.newHashSet("attribution", "attributionScroller", "version");
	}
	
	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
	}
	
	@Override
	public Set<MethodDescriptor> eventMethods() {
		return Sets.newHashSet();
	}
	
	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// Empty map: no property is declared to depend on another.
		Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
		return propertyDependencies;
	}
	
	/**
	 * Compares the requested name against each supported name in turn. Each AbstractGetSet
	 * overrides only getValue, so values are read from the presenter and never written back. Names
	 * not listed return null.
	 */
	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		if (propertyName.equals("attributionScroller")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Scroller.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Scroller>(descriptor) {
				@Override
				public Scroller getValue() {
					return presentationModel.getAttributionScroller();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("version")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return presentationModel.getVersion();
				}
			};
			
			return new SimpleProperty(this, descriptor, getSet);
		} else if (propertyName.equals("attribution")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(SpannableString.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<SpannableString>(descriptor) {
				@Override
				public SpannableString getValue() {
					return presentationModel.getAttribution();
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
		return null;
	}
}
