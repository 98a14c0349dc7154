/*
 * Empty marker interface that declares no methods, so implementing it requires nothing.
 */
package com.project.gugu.music.service.base;

public interface BasePresenter {
}
