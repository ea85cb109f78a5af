package com.jalmetix.simple;

/**collision listener*/
public interface CollisionListener{
    /**when two body collided*/
    void onEnter(Physicsbody bodyA,Physicsbody bodyB);
    /**when two body collision end*/
    void onExit(Physicsbody bodyA,Physicsbody bodyB);
}
