// Stand-in for genius kit-handler's Action: a piece of work with no result.
package net.qiujuer.genius.kit.handler.runable;

public interface Action {
    void call();
}
