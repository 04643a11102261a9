package com.alnolia.ttkk.video.actor.model.entity;

/**
 * The reply to GET people.php?mod=detail (TtkkApi.getActorIntro).
 */
public class ActorBaseIntroduceWrapper {
}
