/*
 * Subclass of UserInfo that adds no fields or behaviour of its own.
 */
package com.quadeno.zingtv.data.model;

public class UserInfo2 extends UserInfo {}
