package com.up360.parents.android.bean;

/**
 * A lanvatia (ChiVox) scoring result, parsed by fastjson from the engine's JSON: the same shape as
 * a SingSound result (the reference text, the record id, an error id when no result came, and the
 * result with its per-word details).
 */
public class LanvatiaResultBean extends SingSoundResultBean {
}
