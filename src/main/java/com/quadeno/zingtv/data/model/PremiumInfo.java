/*
 * Serializable record of a premium flag, with Date fields for its begin and end times.
 */
package com.quadeno.zingtv.data.model;

import java.io.Serializable;
import java.util.Date;

public class PremiumInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private Date beginTime;
    private Date endTime;

    private boolean isPremium;
}
