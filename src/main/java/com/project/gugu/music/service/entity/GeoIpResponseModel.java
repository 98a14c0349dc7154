package com.project.gugu.music.service.entity;

/**
 * Answer of RetrofitService.getGeoIp; nothing in the app reads its fields.
 */
public class GeoIpResponseModel {
}
