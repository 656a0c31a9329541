package h7

interface EventBodySerializer
