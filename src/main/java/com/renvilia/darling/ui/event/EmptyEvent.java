package com.renvilia.darling.ui.event;

/**
 * 通用Event
 *
 */
public class EmptyEvent {
}
