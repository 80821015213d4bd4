/*
 * Stores the current time as the last not-now answer, so areRatingConditionsMet waits
 * daysBetweenReminders from now; for example, 3 days gives 259,200,000 ms.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Records a "remind later" response.
 */
final class RemindLaterFunction implements FREFunction {
	
	final private RateBoxContext owner;
	RemindLaterFunction(RateBoxContext owner) {
		this.owner=owner;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		owner.remindLater(); // reset "not-now" time
		return null;
	}
}
