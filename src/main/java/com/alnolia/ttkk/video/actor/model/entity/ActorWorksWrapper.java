package com.alnolia.ttkk.video.actor.model.entity;

/**
 * The reply to GET people.php?mod=works (TtkkApi.getActorWorks).
 */
public class ActorWorksWrapper {
}
