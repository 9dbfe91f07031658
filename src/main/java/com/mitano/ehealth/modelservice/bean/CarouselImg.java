package com.mitano.ehealth.modelservice.bean;

import com.mitano.ehealth.bean.Banners;

/**
 * One image of a carousel: the same as bean.Banners.Banner.
 */
public class CarouselImg extends Banners.Banner {
}
