package cn.valririo.www.vo;

/**
 * The host reports that table statuses changed; the main screen refreshes them.
 */
public class TableStatusRefreshEvent {
}
