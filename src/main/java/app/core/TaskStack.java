/*
 * Keeps pushed items on a stack; finishAll calls c on each from bottom to top and then empties it,
 * and pop on an empty stack throws.
 */
package app.core;

import com.alipay.sdk.m.s.e;

import java.util.Stack;

/**
 * 栈
 */
public class TaskStack {

    public Stack<e> stack = new Stack<e>();
    //结束所有任务
    public void finishAll(){
        if(isEmpty()){
            return;
        }
        for (e did:stack) {
            did.c();
        }
        stack.clear();
    }
    //入栈
    public void push(e did){
        stack.push(did);
    }
    //栈是否为空
    public boolean isEmpty() {
        return stack.isEmpty();
    }
    //出栈
    public e pop() {
        return stack.pop();
    }
}
